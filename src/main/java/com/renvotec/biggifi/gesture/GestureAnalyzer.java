/*
 * Declares a class with no fields or methods, holding no state.
 */
package com.renvotec.biggifi.gesture;

public class GestureAnalyzer {

}
