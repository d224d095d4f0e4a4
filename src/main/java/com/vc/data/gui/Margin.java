package com.vc.data.gui;

/**
 * Layout margin carried by GridLayoutParams.
 */
public class Margin {
}
