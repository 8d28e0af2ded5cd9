/*
 * Implementations supply the text that a list row displays.
 */
package items;

/**
 * A list entry shown by its text.
 */
public interface TextItem {
    String getText();
}
