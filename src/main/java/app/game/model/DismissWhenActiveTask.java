/*
 * Runnable that LoaderDialog.dismiss posts to the UI thread when the dialog's Activity is neither
 * finishing nor destroyed; it dismisses the wrapped dialog.
 */
package app.game.model;

public class DismissWhenActiveTask implements Runnable {
    public final LoaderDialog loader;

    public DismissWhenActiveTask(LoaderDialog loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.dialog.dismiss();
    }
}
