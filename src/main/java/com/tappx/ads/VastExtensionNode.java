/*
 * Holds one VAST Extension XML node and returns it unchanged.
 */
package com.tappx.ads;

import org.w3c.dom.Node;

public class VastExtensionNode
{
  private final Node node;
  
  public VastExtensionNode(Node paramNode)
  {
    this.node = paramNode;
  }
  
  public Node getNode()
  {
    return this.node;
  }
}
