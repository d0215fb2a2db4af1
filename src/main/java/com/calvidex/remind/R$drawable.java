/*
 * Empty final class; it declares no fields, constructors or methods.
 */
package com.calvidex.remind;

public final class R$drawable {
}
