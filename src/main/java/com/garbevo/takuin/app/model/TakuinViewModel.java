/*
 * Android ViewModel that keeps the sales screen's session state: the current ticket, the user,
 * queues of receipts and tips awaiting signing, the last inserted record as JSON, and a pending
 * offer id. The queues arrive through setReceiptsToSign and setTipsToSign, which each send one
 * request right away. Each send removes the last element of the list and hands it to SignService.
 * When the ViewModel is cleared, the user's online status is published as false.
 */
package com.garbevo.takuin.app.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garbevo.takuin.app.TakuinApplication;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuinsharedlib.model.PersonModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHolder;
import androidx.lifecycle.ViewModel;
import unnamed.SalesScreen;

public class TakuinViewModel extends ViewModel {
    private final TicketModel ticket = new TicketModel();
    private PersonModel user = null;
    /**
     * The list is stored by reference from the setter, and sending removes elements from this same
     * list, so the caller's list shrinks too.
     */
    private ArrayList<String> receiptsToSign;
    private ArrayList<String> tipsToSign;
    private JSONObject lastInsertedId = null;
    private String pendingOfferId;

    private void makeUserOffline(Context context) {
        UserPreferences prefs = new UserPreferences(context);
        prefs.publishOnlineStatus(false);
    }

    public void clearPendingOffer() {
        this.pendingOfferId = null;
    }

    public JSONObject getLastInsertedId() {
        return lastInsertedId;
    }

    public String getPendingOfferId() {
        return pendingOfferId;
    }

    public ArrayList<String> getReceiptsToSign() {
        return receiptsToSign;
    }

    public TicketModel getTicket() {
        return ticket;
    }

    public ArrayList<String> getTipsToSign() {
        return tipsToSign;
    }

    public PersonModel getUser() {
        return user;
    }

    public boolean hasAnyReceiptLeft() {
        return receiptsToSign != null && !receiptsToSign.isEmpty();
    }

    public boolean hasAnyTipLeft() {
        return tipsToSign != null && !tipsToSign.isEmpty();
    }

    @Override
    public void onCleared() {
        // Uses the application object from AppHolder as the Context, since the ViewModel holds
        // none of its own.
        makeUserOffline((TakuinApplication) AppHolder.get().application);
    }

    public void resetLastInsertedId() {
        this.lastInsertedId = null;
    }

    public void sendSigningRequest(Context context, SalesScreen screen) {
        if (hasAnyReceiptLeft()) {

            // Requests go out last-first, with one receipt per call, so draining the list takes
            // further calls. The screen must be a SalesActivity, or the cast throws
            // ClassCastException.
            SignService.enqueueSign(context, receiptsToSign.remove(receiptsToSign.size() -1), true, false);
            ((SalesActivity) screen).setJirProgress(true);
        }
    }

    public void sendTipSigningRequest(Context context, SalesScreen screen) {
        if (hasAnyTipLeft()) {

            String request = tipsToSign.remove(tipsToSign.size() - 1);
            // Tip requests travel in an explicit Intent with action services.action.TIP, the tip
            // text as the "tip" extra, and "delayed" set to true.
            Intent intent = new Intent(context, SignService.class);
            intent.setAction("services.action.TIP");
            intent.putExtra("tip", request);
            intent.putExtra("delayed", true);
            SignService.enqueueSignJob(context, intent);
            ((SalesActivity) screen).setJirProgress(true);
        }
    }

    /**
     * If a JSONException occurs, lastInsertedId ends up null, so readers must handle null both
     * before any insert and after a failed one.
     */
    public void setLastInsertedId(int type, String id, double total) {
        lastInsertedId = new JSONObject();
        try {
            lastInsertedId.put("type", type);
            lastInsertedId.put("id", id);
            lastInsertedId.put("total", total);
        } catch (JSONException e) {
            lastInsertedId = null;
            Log.e("TakuinViewModel", "setLastInsertedId", e);
        }
    }

    public void setPendingOfferId(String pendingOfferId) {
        this.pendingOfferId = pendingOfferId;
    }

    public void setReceiptsToSign(ArrayList<String> receiptsToSign, Context context, SalesScreen screen) {
        this.receiptsToSign = receiptsToSign;
        sendSigningRequest(context, screen);
    }

    public void setTipsToSign(ArrayList<String> tipsToSign, Context context, SalesScreen screen) {
        this.tipsToSign = tipsToSign;
        sendTipSigningRequest(context, screen);
    }

    public void setUser(PersonModel user) {
        this.user = user;
    }

    /**
     * A single receipt is sent with the first flag false, while queued receipts use true. The
     * progress indicator is switched on either way.
     */
    public void signReceipt(String receipt, Context context, SalesScreen screen, boolean delayed) {
        SignService.enqueueSign(context, receipt, false, delayed);
        ((SalesActivity) screen).setJirProgress(true);
    }

    public void signReceipt(String receipt, Context context, SalesScreen screen) {
        signReceipt(receipt, context, screen, false);
    }
}
