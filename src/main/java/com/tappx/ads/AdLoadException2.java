package com.tappx.ads;

/**
 * Built with the no-arg constructor, so its HttpResponse is always null.
 */
public class AdLoadException2 extends AdException{
}
