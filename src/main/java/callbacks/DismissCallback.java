package callbacks;

/**
 * Called to take the selection off the editable layers.
 */
public interface DismissCallback {
    void onDismiss();
}
