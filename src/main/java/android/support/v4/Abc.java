package android.support.v4;

/** Marker interface that JSInterface implements; it declares nothing. */
public interface Abc {
}
