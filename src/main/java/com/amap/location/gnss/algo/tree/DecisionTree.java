/*
 * Evaluates one tree stored as parallel arrays indexed by node, starting at node 0. A node whose
 * threshold is -2 is a leaf and returns its leafValue. Any other node compares the feature at
 * featureIndex with the threshold and moves to the left child when the feature is less than or
 * equal to it, otherwise to the right child.
 */
package com.amap.location.gnss.algo.tree;

class DecisionTree {
    private int[] leftChild;
    private int[] rightChild;
    private double[] threshold;
    private int[] featureIndex;
    private int[] leafValue;

    public DecisionTree(int[] leftChild, int[] rightChild, double[] threshold, int[] featureIndex, int[] leafValue) {
        this.leftChild = leftChild;
        this.rightChild = rightChild;
        this.threshold = threshold;
        this.featureIndex = featureIndex;
        this.leafValue = leafValue;
    }

    public int predict(double[] features) {
        return walk(features, 0);
    }

    /**
     * Recurses once per level. A feature of 3.0 against a threshold of 3.0 goes left.
     */
    public int walk(double[] features, int nodeIndex) {
        double t = threshold[nodeIndex];
        if (t != -2) {
            if (features[featureIndex[nodeIndex]] <= t) {
                return walk(features, leftChild[nodeIndex]);
            } else {
                return walk(features, rightChild[nodeIndex]);
            }
        } else {
            return leafValue[nodeIndex];
        }
    }
}
