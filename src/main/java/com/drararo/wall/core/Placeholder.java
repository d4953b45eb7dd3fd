/*
 * Declares no fields or methods, so instances carry no state or behaviour.
 */
package com.drararo.wall.core;

public class Placeholder {
}
