/*
 * Wraps a VAST XML node and exposes its Extension children, as returned by XmlNodes.findChildren,
 * each wrapped in a VastExtensionNode.
 */
package com.tappx.ads;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastExtensionList
{
  private final Node node;
  
  public VastExtensionList(Node paramNode)
  {
    this.node = paramNode;
  }
  
  public List<VastExtensionNode> getExtensions()
  {
    // A new list is built on each call.
    ArrayList localArrayList = new ArrayList();
    for (Node localNode : XmlNodes.findChildren(this.node, "Extension")) {
      localArrayList.add(new VastExtensionNode(localNode));
    }
    return localArrayList;
  }
}
