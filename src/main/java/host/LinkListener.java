/*
 * It carries no link data; only the tap itself is reported.
 */
package host;

/**
 * Told when a Bible reference link on a chapter page is tapped, before the linked chapter opens.
 */
public interface LinkListener {
    void onLinkClicked();
}
