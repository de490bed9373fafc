/*
 * An empty final class; it declares no fields or methods.
 */
package cn.com.lanrivo.reading.moonbaidu.sindmenu;

public final class SindmenuMarker {
}
