package com.tappx.ads;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * DOM helpers for VAST documents.
 */
public final class XmlNodes {
    private XmlNodes() {
    }

    /**
     * Direct element children of the node with the given name; empty when the node is null.
     */
    public static List<Node> findChildren(Node node, String name) {
        List<Node> result = new ArrayList<>();
        if (node == null || name == null) {
            return result;
        }
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                result.add(child);
            }
        }
        return result;
    }
}
