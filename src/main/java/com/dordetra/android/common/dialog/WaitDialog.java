package com.dordetra.android.common.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * <p>
 * Boite de dialogue d'attente, pouvant accompagner une tâche de fond.
 * </p>
 */
public class WaitDialog extends ErrorDialog {

    /** "Veuillez patienter..." */
    private static final String VEUILLEZ_PATIENTER = "Veuillez patienter...";

    /**
     * At most one background task is tracked; starting another cancels the previous one.
     */
    private WaitDialogAsyncTask backgroundTask = null;

    private String waitDialogMessage = VEUILLEZ_PATIENTER;

    public WaitDialog(final Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AlertDialog createDialog(final Context context) {
        final ProgressDialog dialog = new ProgressDialog(context);
        // Since it is not cancelable, the base cancel listener never fires, and only dismiss()
        // closes it and clears the field.
        dialog.setCancelable(false); // on ne peut pas annuler avec le bouton back
        dialog.setIndeterminate(true);
        return dialog;
    }

    /**
     * Affiche la ProgressDialog avec le message d'attente par défaut.
     */
    public void show() {
        show(waitDialogMessage);
    }

    /**
     * Affiche la ProgressDialog avec le message fourni.
     */
    public void show(String message) {
        // The base show ignores calls while a dialog exists, so the current one is closed first to
        // let the new message appear.
        dismiss();
        // No OK label is passed, so the dialog has no button and no cancel listener.
        show(null, message, null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(false) does not interrupt doInBackground; it only replaces onPostExecute with
        // onCancelled once the work returns.
        cancel();
    }

    /**
     * Configure le message d'attente par défaut.
     * 
     * @param waitDialogMessage
     *            le message d'attente par défaut
     */
    public void setWaitDialogMessage(String waitDialogMessage) {
        this.waitDialogMessage = waitDialogMessage;
    }

    public void execute(String waitMessage, final WaitDialogTask task) {
        if (this.backgroundTask != null) {
            this.backgroundTask.cancel(false);
            this.backgroundTask = null;
        }

        // An AsyncTask instance runs only once, so each call creates a new one; execute() must be
        // called on the main thread.
        this.backgroundTask = new WaitDialogAsyncTask(waitMessage, task);
        this.backgroundTask.execute();
    }

    /**
     * Se lance en tâche de fond en affichant un message à l'écran.
     * 
     * @param task
     *            la tâche à lancer
     */
    public void execute(final WaitDialogTask task) {
        execute(waitDialogMessage, task);
    }

    /**
     * Annule la tâche de fond en cours.
     */
    protected void cancel() {
        if (this.backgroundTask != null) {
            this.backgroundTask.cancel(false);
            this.backgroundTask = null;
        }
    }

    /**
     * <p>
     * Tâche de fond à exécuter avec affichage d'une boite de dialogue d'attente.
     * </p>
     */
    private final class WaitDialogAsyncTask extends AsyncTask<Void, Void, Void> {

        private String message;

        private WaitDialogTask task;

        /**
         * Se lance en tâche de fond en affichant un message à l'écran.
         * 
         * @param message
         *            le message à afficher
         * @param task
         *            la tâche à lancer
         */
        public WaitDialogAsyncTask(String message, WaitDialogTask task) {
            super();
            this.message = message;
            this.task = task;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPreExecute() {
            // With a null message no dialog is shown, yet onPostExecute still closes any open one.
            if (this.message != null) {
                dismiss();
                show(message);
            }

            this.task.onPreExecute();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread, so the task must not touch views here.
            this.task.doInBackground();
            return null;
        }

        /**
         * {@inheritDoc}
         * 
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(final Void result) {
            dismiss();
            this.task.onPostExecute();
        }

        /**
         * {@inheritDoc}
         * 
         * @see android.os.AsyncTask#onCancelled()
         */
        @Override
        protected void onCancelled() {
            if (WaitDialog.this.backgroundTask == null || WaitDialog.this.backgroundTask == this) {
                dismiss();
            }
            this.task.onCancelled();
        }

    }

    /**
     * <p>
     * Classe abstraite permettant de définir une tâche de fond dans la boite de dialogue d'attente.
     * </p>
     */
    public static abstract class WaitDialogTask {

        /**
         * Set only by the base onCancelled, so overrides must call super for isCancelled() to
         * return true.
         */
        private boolean isCancelled = false;

        /**
         * Code à exécuter dans la boite de dialogue pendant l'exécution de la tâche de fond.
         */
        protected abstract void doInBackground();

        /**
         * Code à exécuter avant de lancer la tâche de fond. Exécuté après l'affichage de la box d'attente.
         */
        protected void onPreExecute() {
            // implémentation par défaut : ne fait rien
        }

        /**
         * Code à exécuter après la tâche de fond. Exécuté après la fermeture de la box de dialogue.
         */
        protected void onPostExecute() {
            // implémentation par défaut : ne fait rien
        }

        /**
         * Code à exécuter quand la tâche de fond est annulée. Exécuté après la fermeture de la box de dialogue.
         */
        protected void onCancelled() {
            this.isCancelled = true;
        }

        /**
         * @return true si la tâche a été annulée, false sinon
         */
        protected boolean isCancelled() {
            return this.isCancelled;
        }
    }
}
