package com.music.prodogandcattranslator;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes of one level, in the order they were added.
 */
public class Graph {
    private List<Node> nodes = new ArrayList<>();

    public void addNode(Node node) {
        nodes.add(node);
    }

    public List<Node> getNodes() {
        return nodes;
    }
}
