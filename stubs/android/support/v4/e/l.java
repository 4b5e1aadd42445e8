// Stand-in for the shrunk support library's SparseArrayCompat: the real one.
package android.support.v4.e;

import android.support.v4.util.SparseArrayCompat;

public class l<E> extends SparseArrayCompat<E> {
}
