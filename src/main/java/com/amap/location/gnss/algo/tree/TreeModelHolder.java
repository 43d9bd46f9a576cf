/*
 * Holds, for the whole process, the decision tree that predict uses. loadModel replaces it with
 * one built from downloaded arrays, and getModel builds a tree from built-in arrays, named
 * "default", while none is set.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.support.log.ALLog;

public class TreeModelHolder {
    public static DecisionTree model;
    public static String modelName = "";

    /**
     * A running maximum of every value seen in any loaded indices array; it only grows, and a new
     * load never resets it.
     */
    public static int maxClass = 0;

    /**
     * Returns 1 when the tree was built and 0 when construction threw. In the failure case the
     * previous model and name stay in place.
     */
    public static int loadModel(String name, int[] leftChilds, int[] rightChilds, double[] threshold, int[] indices, int[] classes) {
        try {
            model = new DecisionTree(leftChilds, rightChilds, threshold, indices, classes);
            modelName = name;
            if (indices != null) {
                for (int i = 0; i < indices.length; i++) {
                    if (indices[i] > maxClass) {
                        maxClass = indices[i];
                    }
                }
            }
            return 1;
        } catch (Exception e) {
            ALLog.d(e);
        }
        return 0;
    }

    public static int predict(double[] inputs) {
        DecisionTree decisionTree = getModel();
        return decisionTree.predict(inputs);
    }

    public static DecisionTree getModel() {
        if (model == null) {
            // The built-in tree uses five parallel 21-entry arrays, one entry per node. It is
            // built only while no model is set, so a successful load makes this branch
            // unreachable.
            int[] leftChilds = new int[]{1, 2, 3, -1, 5, -1, -1, -1, 9, 10, -1, 12, -1, -1, 15, 16, -1, -1, 19, -1, -1};
            int[] rightChilds = new int[]{8, 7, 4, -1, 6, -1, -1, -1, 14, 11, -1, 13, -1, -1, 18, 17, -1, -1, 20, -1, -1};
            double[] threshold_gnss = new double[]{49.255014419555664, 9.5, 19.73576831817627, -2.0, 22.13767147064209, -2.0, -2.0, -2.0, 18.5, 3882.3555908203125, -2.0, 433681.859375, -2.0, -2.0, 18766.16162109375, 108.20772552490234, -2.0, -2.0, -149840.5625, -2.0, -2.0};
            int[] indices_gnss = new int[]{3, 0, 3, -2, 3, -2, -2, -2, 0, 3, -2, 3, -2, -2, 3, 3, -2, -2, 1, -2, -2};
            int[] classes_gnss = new int[]{0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0};
            model = new DecisionTree(leftChilds, rightChilds, threshold_gnss, indices_gnss, classes_gnss);
            modelName = "default";
        }
        return model;
    }
}
