package com.amap.location.gnss.algo.tree;

/**
 * Signal quality from the six outputs of the 3DMA solver.
 */
public class DmaOutputClassifier {

    /**
     * @param outputs {line-of-sight score, blocked score, ...}
     * @return 1 when the blocked score is at least the line-of-sight score, else 0
     */
    public static int classify(double[] outputs) {
        return outputs[1] >= outputs[0] ? 1 : 0;
    }
}
