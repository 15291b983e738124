/*
 * Runnable that LoaderDialog.dismiss posts to the UI thread when the dialog's base context is not
 * an Activity; it dismisses the wrapped dialog.
 */
package app.game.model;

public class DismissDialogTask implements Runnable {
    public final LoaderDialog loader;

    public DismissDialogTask(LoaderDialog loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.dialog.dismiss();
    }
}
