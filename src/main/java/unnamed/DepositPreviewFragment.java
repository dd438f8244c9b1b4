/*
 * Shows one deposit, looked up by the "depositId" argument. onViewCreated loads the deposit and
 * resolves its rental and damage receipt guids to ticket numbers in one database session. It then
 * renders the ticket preview, status, summary and links, and sets button visibility from the
 * deposit state. If the id is missing or nothing loads, the fragment backs out. The resolved
 * numbers stay in fields so the view-receipt buttons can hand them to openReceipt, which maps them
 * back to guids. The reprint, return and void buttons only show a toast.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.DepositModel;
import com.garbevo.takuin.app.model.TicketModel;

/**
 * Shows a preview of a deposit ticket with action buttons whose visibility
 * depends on the deposit state.
 */
public class DepositPreviewFragment extends androidx.fragment.app.Fragment {

    private static final String TAG = "DepositPreview";

    /**
     * Set by onViewCreated from the database and checked right after loading to decide whether the
     * screen can be shown at all.
     */
    public DepositModel deposit;
    /**
     * Ticket number as text, resolved from the deposit's receipt guid. It is null when there is no
     * guid or no numbered ticket, and it feeds both the link line and openReceipt.
     */
    public String rentalReceiptNumber;
    public String damageReceiptNumber;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deposit_preview, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A missing key yields null and skips loading entirely, which leads to the back-out below.
        // requireArguments itself throws if the fragment has no arguments.
        String depositId = requireArguments().getString("depositId");

        if (depositId != null) {
            // try-with-resources closes the helper once the deposit and both receipt lookups are
            // done, so every query that uses db must stay inside this block.
            try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(requireActivity())) {
                SQLiteDatabase db = helper.getReadableDatabase();
                var table = new TableSqlite(db, (byte) 0);
                deposit = table.getDeposit(depositId);

                if (deposit != null) {
                    rentalReceiptNumber = resolveReceiptNumber(db,
                            deposit.getReceipt());
                    damageReceiptNumber = resolveReceiptNumber(db,
                            deposit.getDamageReceipt());
                } else {
                    rentalReceiptNumber = null;
                    damageReceiptNumber = null;
                }
            } catch (Exception e) {
                // A failing lookup is only logged. If it happened before deposit was assigned, the
                // null check below closes the screen.
                Log.e(TAG, "load failed for depositId=" + depositId, e);
            }
        }

        // With no deposit there is nothing to show. The fragment acts as if Back was pressed and
        // returns before touching any view.
        if (deposit == null) {
            requireActivity().onBackPressed();
            return;
        }

        // Render the ticket preview on the canvas
        var canvas = (LinearLayout) view.findViewById(R.id.canvas);
        // Clears whatever the layout placed in the canvas before the parsed ticket is drawn into
        // it.
        canvas.removeAllViews();

        // Preview failures are logged and skipped, so the status, summary and buttons are still
        // set up.
        try {
            String xmlTicket = Checks.buildPreviewText(
                    requireActivity(), deposit, rentalReceiptNumber);
            int width = UiUtils2.getScreenWidth(requireActivity());
            var previewer = new LinearPreviewer(
                    requireActivity().getLayoutInflater(), canvas, width);
            var xmlParser = new ReceiptXmlParser(previewer,
                    requireActivity());
            xmlParser.parse(previewer, xmlTicket);
        } catch (Exception e) {
            Log.e(TAG, "renderTicket failed", e);
        }

        // Status
        var tvStatus = (TextView) view.findViewById(R.id.tvPreviewStatus);
        tvStatus.setText(deposit.stateLabelRes());

        // Summary: amount + tender + name
        var tvSummary = (TextView) view.findViewById(R.id.tvPreviewSummary);
        String tender = getString(deposit.tenderLabelRes());
        String name = deposit.getName();
        // The currency label is fixed to EUR. The name is appended only when non-empty, giving
        // "<amount> EUR  |  <tender>  |  <name>".
        String summary = ValueFormatter.GROUPED_DECIMAL.format(deposit.getAmount()) + " EUR  |  " + tender;
        if (name != null && !name.isEmpty()) {
            summary = StringUtils2.join(summary, "  |  ", name);
        }
        tvSummary.setText(summary);

        // Related receipt links
        var tvLinks = (TextView) view.findViewById(R.id.tvPreviewLinks);
        var links = new StringBuilder();
        // Each part appears only when its number resolved. The separator is added only if the
        // rental part is already present, so both parts read "<rental label>: n  |  <damage
        // label>: m".
        if (rentalReceiptNumber != null) {
            links.append(getString(R.string.deposit_action_view_rental))
                    .append(": ").append(rentalReceiptNumber);
        }
        if (damageReceiptNumber != null) {
            if (links.length() > 0) links.append("  |  ");
            links.append(getString(R.string.deposit_action_view_damage))
                    .append(": ").append(damageReceiptNumber);
        }
        tvLinks.setText(links.toString());
        // The whole line is hidden when neither receipt resolved to a number.
        tvLinks.setVisibility(links.length() > 0 ? View.VISIBLE : View.GONE);

        // Actions — visibility depends on deposit state
        var btnReprint       = (Button) view.findViewById(R.id.btnReprint);
        var btnReturnFull    = (Button) view.findViewById(R.id.btnReturnFull);
        var btnPartialReturn = (Button) view.findViewById(R.id.btnPartialReturn);
        var btnVoid          = (Button) view.findViewById(R.id.btnVoid);
        var btnViewRental    = (Button) view.findViewById(R.id.btnViewRental);
        var btnViewDamage    = (Button) view.findViewById(R.id.btnViewDamage);

        // These flags test the guids, not the resolved numbers. A view button can therefore show
        // while its number is null, and in that case openReceipt ignores the click.
        boolean hasRental = deposit.getReceipt() != null;
        boolean hasDamage = deposit.getDamageReceipt() != null;

        // State 0 shows every action except the damage link. State 1 hides return, partial return
        // and void but may show the damage link. Any other state shows only reprint and the rental
        // link.
        switch (deposit.getState()) {
            case 0 -> {
                btnReprint.setVisibility(View.VISIBLE);
                btnReturnFull.setVisibility(View.VISIBLE);
                btnPartialReturn.setVisibility(View.VISIBLE);
                btnVoid.setVisibility(View.VISIBLE);
                btnViewRental.setVisibility(hasRental ? View.VISIBLE : View.GONE);
                btnViewDamage.setVisibility(View.GONE);
            }
            case 1 -> {
                btnReprint.setVisibility(View.VISIBLE);
                btnReturnFull.setVisibility(View.GONE);
                btnPartialReturn.setVisibility(View.GONE);
                btnVoid.setVisibility(View.GONE);
                btnViewRental.setVisibility(hasRental ? View.VISIBLE : View.GONE);
                btnViewDamage.setVisibility(hasDamage ? View.VISIBLE : View.GONE);
            }
            default -> {
                btnReprint.setVisibility(View.VISIBLE);
                btnReturnFull.setVisibility(View.GONE);
                btnPartialReturn.setVisibility(View.GONE);
                btnVoid.setVisibility(View.GONE);
                btnViewRental.setVisibility(hasRental ? View.VISIBLE : View.GONE);
                btnViewDamage.setVisibility(View.GONE);
            }
        }

        // Click handlers
        btnReprint.setOnClickListener(v -> Toast.makeText(
                requireContext(), R.string.deposit_action_reprint,
                Toast.LENGTH_SHORT).show());
        // Like reprint, the partial return, full return and void handlers only show a toast with
        // the action's label; no data is changed.
        btnPartialReturn.setOnClickListener(v -> Toast.makeText(
                requireContext(), R.string.deposit_action_partial_return,
                Toast.LENGTH_SHORT).show());
        btnReturnFull.setOnClickListener(v -> Toast.makeText(
                requireContext(), R.string.deposit_action_return,
                Toast.LENGTH_SHORT).show());
        btnVoid.setOnClickListener(v -> Toast.makeText(
                requireContext(), R.string.deposit_action_void,
                Toast.LENGTH_SHORT).show());
        // The lambdas read the fields at click time, so they use the numbers resolved during this
        // view creation.
        btnViewRental.setOnClickListener(v -> openReceipt(rentalReceiptNumber));
        btnViewDamage.setOnClickListener(v -> openReceipt(damageReceiptNumber));
    }

    /**
     * Navigates to the rental or damage receipt preview.
     * Rental receipts are opened by guid, damage receipts by number.
     */
    private void openReceipt(String receiptNumber) {
        // A null number means nothing resolved for that receipt, so the click does nothing.
        if (receiptNumber == null) return;
        String guid;
        // The receipt kind is chosen by comparing text with the rental number. If the rental and
        // damage numbers are equal, the damage button also takes the rental path.
        if (receiptNumber.equals(rentalReceiptNumber)) {
            guid = deposit.getReceipt();
        } else {
            guid = deposit.getDamageReceipt();
        }
        if (guid != null) {
            var i = new Intent(requireActivity(), PreviewCloseActivity.class);
            // Rental receipts pass the guid under "r" and damage receipts pass the number under
            // "number". Both add "o" set to -1.
            if (receiptNumber.equals(rentalReceiptNumber)) {
                i.putExtra("r", guid);
            } else {
                i.putExtra("number", receiptNumber);
            }
            i.putExtra("o", -1);
            startActivity(i);
        }
    }

    /**
     * Resolves a tickets.guid to its human-readable receipt number string.
     * Returns null when the guid is blank or the ticket row is not found.
     */
    public static String resolveReceiptNumber(SQLiteDatabase db,
            String guid) {
        if (guid == null || guid.isEmpty()) return null;
        try {
            var table = new TableSqlite(db, (byte) 10);
            TicketModel ticket = table.getTicket(guid);
            if (ticket != null) {
                // A ticket row whose number is null also yields null, the same as a missing row.
                Integer number = ticket.getNumber();
                if (number != null) {
                    return String.valueOf(number);
                }
            }
        } catch (NotFoundException e) {
            // No ticket row exists for this guid
            Log.d(TAG, "resolveReceiptNumber: receipt not in tickets table guid=" + guid);
        } catch (Exception e) {
            // Any other Exception is logged as an error and also yields null, so callers get null
            // rather than an Exception from this method.
            Log.e(TAG, "resolveReceiptNumber guid=" + guid, e);
        }
        return null;
    }
}
