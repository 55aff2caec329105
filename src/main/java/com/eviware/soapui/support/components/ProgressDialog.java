/*
 * Shows a modal dialog owned by the main frame while background work runs, and closes it when that
 * work ends. run(Worker) wraps a Worker in a SwingWorker, runs it through run(SwingWorker), then
 * stores the value construct returned for getWorkerResult. run(SwingWorker) registers the worker,
 * starts it, and blocks the caller until it is done: on the event thread by showing the modal
 * dialog, elsewhere by waiting on get. Cancel, from the button or the window's close box, either
 * asks the current Worker or cancels every registered SwingWorker. setProgress may be called from
 * any thread, since it hands its update to the event thread.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressDialog;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * A modal dialog with a label and a progress bar that stays open while a worker runs. A length of
 * 0 makes the bar indeterminate.
 */
public class ProgressDialog extends JDialog implements XProgressDialog, XProgressMonitor {
    protected JProgressBar progressBar;
    private final JLabel progressLabel;
    /**
     * Every SwingWorker passed to run(SwingWorker), kept so that cancel can stop them all; emptied
     * only by releaseWorkers.
     */
    private final List<SwingWorker<?, ?>> workers = new ArrayList<SwingWorker<?, ?>>();
    /**
     * Set only by run(Worker); while it is non-null, cancel defers to its onCancel instead of
     * cancelling the SwingWorkers.
     */
    private Worker worker;
    /**
     * The last value returned by construct; it keeps its old value when a later run is interrupted
     * or fails.
     */
    private Object result;

    public ProgressDialog(String title, String label, int length, String initialValue, boolean allowCancel) {
        super(UISupport.getMainFrame(), title, true);
        // The close box does not hide the dialog by itself; when allowCancel is true, the listener
        // below routes it to cancel, so the work can refuse to stop.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        progressBar = new JProgressBar(0, length);
        // A length of 0 gives a range of 0 to 0, which has no visible progress, hence the
        // indeterminate mode.
        progressBar.setIndeterminate(length == 0);
        // The bar's text is painted only for a non-empty initial value; setProgress turns painting
        // on later if it is given text.
        progressBar.setStringPainted(initialValue != null && initialValue.length() > 0);
        progressBar.setString(initialValue);
        progressLabel = SBLabelFactory.createDefaultLabelNoUppercase(label == null ? "" : label).build();

        JPanel panel = new SBPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        panel.add(progressLabel, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        if (allowCancel) {
            JPanel buttons = new SBPanel(new BorderLayout());
            buttons.add(SBButtonBuilder.createSecondaryButton().setAction(new CancelAction()).build(), BorderLayout.EAST);
            panel.add(buttons, BorderLayout.SOUTH);
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    cancel();
                }
            });
        }
        setContentPane(panel);
        pack();
        setResizable(false);
    }

    public void setProgress(final int value, final String string) {
        // Posted to the event thread so worker code can report progress; a null string changes the
        // value and leaves the shown text as it is.
        SwingUtilities.invokeLater(() -> {
            progressBar.setValue(value);
            if (string != null) {
                progressBar.setStringPainted(true);
                progressBar.setString(string);
            }
        });
    }

    public void setDeterminate() {
        progressBar.setIndeterminate(false);
    }

    public void setIndeterminate() {
        progressBar.setIndeterminate(true);
    }

    /**
     * Runs the worker's construct off the event thread while the dialog shows, then its finished.
     * A runtime exception thrown by construct is passed on.
     */
    public void run(final Worker worker) {
        // Stored before the run starts so that a cancel during the run reaches this worker's
        // onCancel.
        this.worker = worker;
        SwingWorker<Object, Object> swingWorker = new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() {
                return worker.construct(ProgressDialog.this);
            }

            @Override
            protected void done() {
                worker.finished();
            }
        };
        // Returns only after the worker is done, which is why the get below does not wait for
        // long.
        run(swingWorker);
        try {
            result = swingWorker.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // A RuntimeException from construct is rethrown as it is, and any other cause is
            // wrapped, so the caller never sees ExecutionException.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * Executes the worker and shows the dialog until the worker is done. Off the event thread it
     * waits for the worker without showing the dialog.
     */
    public void run(SwingWorker<?, ?> swingWorker) {
        workers.add(swingWorker);
        // Registered before execute so that the change to DONE cannot be missed; it fires for
        // normal completion and for cancellation, and hiding is posted to the event thread, where
        // the dialog's show and hide must happen.
        swingWorker.addPropertyChangeListener(evt -> {
            if ("state".equals(evt.getPropertyName()) && evt.getNewValue() == SwingWorker.StateValue.DONE) {
                SwingUtilities.invokeLater(() -> setVisible(false));
            }
        });
        swingWorker.execute();
        // On the event thread, setVisible(true) on this modal dialog blocks while still pumping
        // events, until the listener above hides it.
        if (SwingUtilities.isEventDispatchThread()) {
            // When the worker has already finished, the dialog is not shown at all.
            if (!swingWorker.isDone()) {
                setLocationRelativeTo(getOwner());
                setVisible(true);
            }
        } else {
            try {
                // Off the event thread nothing is shown; the caller is simply blocked until the
                // worker is done.
                swingWorker.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                // the caller reads the outcome from the worker itself
            }
        }
    }

    protected Object getWorkerResult() {
        return result;
    }

    /**
     * Drops the references to the workers run by this dialog.
     */
    public void releaseWorkers() {
        // The dialog itself stays usable; a later run registers new workers.
        workers.clear();
        worker = null;
    }

    private void cancel() {
        if (worker != null) {
            // The Worker decides whether cancelling is allowed; the dialog is hidden only when
            // onCancel returns true.
            if (worker.onCancel()) {
                setVisible(false);
            }
        } else {
            for (SwingWorker<?, ?> swingWorker : workers) {
                // Cancelling with interruption moves each SwingWorker to DONE, and the listener
                // added in run then hides the dialog.
                swingWorker.cancel(true);
            }
        }
    }

    private class CancelAction extends AbstractAction {
        CancelAction() {
            super("Cancel");
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
