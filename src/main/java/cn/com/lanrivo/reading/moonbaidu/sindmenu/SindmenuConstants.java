/*
 * Declares an empty final class with no fields or methods.
 */
package cn.com.lanrivo.reading.moonbaidu.sindmenu;

public final class SindmenuConstants {
}
