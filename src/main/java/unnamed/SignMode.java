/*
 * Three sign modes; ordinal() follows declaration order, 0 to 2.
 */
package unnamed;

/**
 * 符号模式
 */
public enum SignMode {
    DEFAULT,
    SIGNED,
    FIXED
}
