package com.dordetra.android.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * <p>
 * Boite de dialogue d'affichage des erreurs.
 * </p>
 */
public class ErrorDialog {

    /** l'objet d'affichage */
    private AlertDialog dialog = null;

    /** La dialog est ancrée sur cet objet... */
    private final Context context;

    /**
     * Crée le gestionnaire d'affichage des erreurs par défaut.
     * 
     * @param context
     *            l'objet sur lequel se base la dialog
     */
    public ErrorDialog(final Context context) {
        this.context = context;
    }

    /**
     * Affiche une boite de dialogue d'erreur. Le comportement par défaut du bouton OK est d'exécuter le code fourni sur l'action puis de fermer
     * la boite de dialogue.
     * 
     * @param title
     *            Le titre du dialogue. Peut être null.
     * @param message
     *            Le message. Si null alors il reste à la valeur actuelle.
     * @param okMessage
     *            Le message du bouton OK, peut être null
     * @param onOkClickAction
     *            Le code à exécuter après l'appui du bouton OK.
     */
    public void show(final String title, final String message, final String okMessage, final DialogInterface.OnClickListener onOkClickAction) {
        // Here a cancel also runs onOkClickAction, since justDismissOnCancel is false.
        show(title, message, okMessage, onOkClickAction, false);
    }

    /**
     * Affiche une boite de dialogue d'erreur.
     * 
     * @param title
     *            Le titre du dialogue. Peut être null.
     * @param message
     *            Le message. Si null alors il reste à la valeur actuelle.
     * @param okMessage
     *            Le message du bouton OK, peut être null.
     * @param clickListener
     *            Si non null est exécuté aussi en cas d'annulation, sauf si justDismissOnCancel vaut true.
     * @param justDismissOnCancel
     *            si true, l'annulation ferme seulement la boite de dialogue
     */
    public void show(final String title, final String message, final String okMessage, final android.content.DialogInterface.OnClickListener clickListener, final boolean justDismissOnCancel) {
        // Only one dialog exists at a time: while the field is set, further show calls are ignored
        // and their arguments are dropped. dismiss() clears the field, so the next show builds a
        // new dialog, and a null message leaves that new dialog without a message.
        if (dialog == null) {

            // This is the only place the dialog is built, so subclasses choose its kind by
            // overriding createDialog.
            dialog = createDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (okMessage != null) {
                // Wrapping the caller's listener makes every OK press end with dismiss(), which
                // also clears the field for the next show.
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, okMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        if (clickListener != null) {
                            clickListener.onClick(dialogInterface, which);
                        }
                        ErrorDialog.this.dismiss();
                    }
                });

                // The cancel listener is installed only together with the OK button. A cancel is
                // reported as BUTTON_POSITIVE, so the listener cannot tell it from an OK press;
                // justDismissOnCancel skips the listener entirely.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialogInterface) {
                        if (clickListener != null && !justDismissOnCancel) {
                            clickListener.onClick(dialogInterface, AlertDialog.BUTTON_POSITIVE);
                        }
                        ErrorDialog.this.dismiss();
                    }
                });
            }

            dialog.show();
        }
    }

    /**
     * Affiche une boite de dialogue d'erreur
     * 
     * @param title
     *            Le titre du dialogue. Peut être null.
     * @param message
     *            Le message. Si null alors il reste à la valeur actuelle.
     * @param btnOkMsg
     *            le message du bouton OK, peut être null
     * @param clickOkListener
     *            si non null est exécuté après l'appui du bouton OK
     * @param btnCancelMsg
     *            le message du bouton Annuler, peut être null
     * @param clickCancelListener
     *            si non null est exécuté après l'appui du bouton Annuler
     */
    public void show(final String title,
                     final String message,
                     final String btnOkMsg,
                     final android.content.DialogInterface.OnClickListener clickOkListener,
                     final String btnCancelMsg,
                     final android.content.DialogInterface.OnClickListener clickCancelListener) {
        if (dialog == null) {
            dialog = createDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }

            // Unlike the five-argument show, no cancel listener is set here, so neither listener
            // runs on cancel.
            if (btnOkMsg != null) {
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, btnOkMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        if (clickOkListener != null) {
                            clickOkListener.onClick(dialogInterface, which);
                        }
                        ErrorDialog.this.dismiss();
                    }
                });
            }

            if (btnCancelMsg != null) {
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, btnCancelMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        if (clickCancelListener != null) {
                            clickCancelListener.onClick(dialogInterface, which);
                        }
                        ErrorDialog.this.dismiss();
                    }
                });
            }

            dialog.show();
        }
    }

    /**
     * Crée la dialog par défaut d'affichage des erreurs. Permet de redéfinir en partie le comportement de la dialog.
     * 
     * @return la dialog d'affichage des erreurs
     */
    protected AlertDialog createDialog(final Context context) {
        // Called only when no dialog exists; setup and show() are applied to the returned dialog
        // afterwards.
        return new AlertDialog.Builder(context).create();
    }

    /**
     * Ferme la boite de dialogue si elle est affichée.
     */
    public void dismiss() {
        // The field is cleared even if the dialog is no longer showing, so a later show is not
        // blocked.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Methode à appeler pour fermer la boite de dialogue si elle est affichée dans le onDestroy de l'activité.
     */
    public void onDestroy() {
        dismiss();
    }
}
