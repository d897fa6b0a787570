/*
 * Declares an on-demand object source and a marker requiring toString.
 */
package init;

public interface Provider {
    interface Labeled {
        @Override
        String toString();
    }

    Object produce();
}
