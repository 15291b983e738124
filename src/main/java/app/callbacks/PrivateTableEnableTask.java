/*
 * Runnable that re-enables the private table screen's create button when it runs.
 */
package app.callbacks;

import com.welritia.spades.PrivateTable;

public class PrivateTableEnableTask implements Runnable {
    public final PrivateTable table;

    public PrivateTableEnableTask(PrivateTable parent) {
        this.table = parent;
    }

    @Override
    public void run() {
        PrivateTable.getCreateButton(table).setEnabled(true);
    }
}
