/*
 * An empty public class with no fields or methods of its own.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

public class CeshiTean {
}
