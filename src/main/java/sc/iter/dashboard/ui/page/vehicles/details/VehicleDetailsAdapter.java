/*
 * Builds the vehicle details list: an optional address row, a daily summary row, an actions row,
 * then either one empty row or one row per event. The row list is rebuilt on every getItemCount
 * call, and getItemViewType reads whatever that last rebuild produced. The actions row lets the
 * user toggle alerts and send block or trunk-lock commands after a confirmation dialog. A
 * successful command marks the block request, refreshes the list and starts a timer that polls the
 * vehicle status until the blocked or trunk-locked flag changes or the timeout passes. Request
 * errors show a Snackbar and re-enable the actions.
 */
package sc.iter.dashboard.ui.page.vehicles.details;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import br.net.safelog.imobi.R;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import sc.iter.dashboard.model.DailySummary;
import sc.iter.dashboard.model.Event;
import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.model.VehicleType;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.NetworkUtils;
import sc.iter.dashboard.server.api.VehicleActionRequest;
import sc.iter.dashboard.server.api.VehicleAlertRequest;
import sc.iter.dashboard.server.api.VehicleStatusRequest;

/**
 * The adapter passes itself to the actions holder as its toggle listener, so alert switches arrive
 * in onToggle.
 */
class VehicleDetailsAdapter extends RecyclerView.Adapter implements VehicleActionsHolder.OnActionToggleListener {

    /**
     * Set each time the actions row is bound; toggleAlert and sendVehicleAction use it without a
     * check, so that row must have been bound first.
     */
    private VehicleActionsHolder actionsHolder;
    /**
     * Holds the holder from the last bind of the empty row; this class only assigns it.
     */
    EmptyHolder emptyHolder;

    private Vehicle vehicle;
    private UserAccount currentUser;
    private List<Event> events;
    private List<DailySummary> dailySummaries;
    /**
     * One cell type per list position, cleared and refilled by rebuildRows.
     */
    private List<VehicleDetailsViewHolder.CellType> rows;

    /**
     * Cleared only while the error path re-binds the alerts, so that onToggle drops any toggle the
     * bind itself fires.
     */
    private boolean canRequestToggle = true;
    /**
     * Non-null while polling runs; startStatusPolling creates a timer only when none exists.
     */
    private Timer pollTimer = null;
    /**
     * Static, so every adapter instance shares it; it rises once per poll tick and returns to zero
     * when polling stops, which lets replies carrying an older tag be dropped.
     */
    private static int tagCounter = 0;

    /**
     * Captured on attach; the dialogs, button texts and Snackbars all read it, so binding before
     * attach would fail.
     */
    private RecyclerView recyclerView;

    /**
     * The lists are stored as given; events must not be null because rebuildRows calls isEmpty on
     * it.
     */
    VehicleDetailsAdapter(Vehicle vehicle, List<Event> events, List<DailySummary> dailySummaries) {
        this.vehicle = vehicle;
        // Read once here, so a later change of the current user is not seen by this adapter.
        this.currentUser = ApiClient.getCurrentUser();
        this.events = events;
        this.dailySummaries = dailySummaries;
        this.rows = new ArrayList<>();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VehicleDetailsViewHolder createHolder(final ViewGroup parent, int viewType) {
        return VehicleDetailsViewHolder.create(viewType, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VehicleDetailsViewHolder) holder, position);
    }

    /**
     * Chooses what to fill by the holder's concrete class; only the event branch uses position, to
     * find its event.
     */
    public void bindViewHolder(final VehicleDetailsViewHolder holder, int position) {

        if (holder instanceof VehicleAddressHolder) {

            final VehicleAddressHolder addressHolder = (VehicleAddressHolder) holder;

            if (vehicle.hasDriver()) {
                addressHolder.driverView.setVisibility(View.VISIBLE);
                addressHolder.driverView.setText(vehicle.getDriver());
            } else {
                addressHolder.driverView.setVisibility(View.GONE);
            }

            // getStatus is used without a check, which holds because rebuildRows adds the address
            // row only for a non-null status that has an address.
            addressHolder.addressView.setText(vehicle.getStatus().getAddress());

        } else if (holder instanceof  DailySummaryHolder) {

            ((DailySummaryHolder) holder).setSummaries(dailySummaries);

        } else if (holder instanceof VehicleActionsHolder) {

            actionsHolder = (VehicleActionsHolder) holder;
            actionsHolder.bindActions(vehicle.getAlerts(), this);

            actionsHolder.blockVehicleLayout.setVisibility(isBlockAvailable() ? View.VISIBLE : View.GONE);

            if (isBlockAvailable()) {

                actionsHolder.blockVehicleButton.setText(blockButtonText());

                actionsHolder.blockVehicleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(recyclerView.getContext());
                        // The message follows the current flag, so a blocked vehicle gets the
                        // unblock confirmation.
                        int messageResId = vehicle.blocked
                                ? R.string.vehicle_row_block_vehicle_dialog_unblock_confirmation_text
                                : R.string.vehicle_row_block_vehicle_dialog_block_confirmation_text;

                        builder.setMessage(messageResId)
                                .setTitle(R.string.vehicle_row_block_vehicle_dialog_title);

                        builder.setPositiveButton(R.string.dialog_button_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                // The same BLOCK_VEHICLE action is sent for blocking and
                                // unblocking; only the dialog text differs.
                                sendVehicleAction(view.getContext(), VehicleActionRequest.VehicleAction.BLOCK_VEHICLE);
                            }
                        });

                        builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                });

                // The button stays disabled until ApiClient reports the request recorded by
                // markBlockRequest as expired.
                actionsHolder.blockVehicleButton.setEnabled(ApiClient.isBlockRequestExpired(vehicle));
            }

            actionsHolder.trunkLockLayout.setVisibility(isTrunkAvailable() ? View.VISIBLE : View.GONE);

            if (isTrunkAvailable()) {

                actionsHolder.trunkLockLabel.setText(trunkLabel());
                actionsHolder.trunkLockButton.setText(trunkButtonText());

                actionsHolder.trunkLockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(recyclerView.getContext());
                        // A locked trunk gets the unlock confirmation, an unlocked one the lock
                        // confirmation.
                        int messageResId = vehicle.trunkLocked
                                ? R.string.vehicle_row_block_generic_dialog_unlock_confirmation_text
                                : R.string.vehicle_row_block_generic_dialog_lock_confirmation_text;

                        builder.setMessage(messageResId)
                                .setTitle(R.string.vehicle_row_block_vehicle_dialog_title);

                        builder.setPositiveButton(R.string.dialog_button_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                // LOCK_TRUNK is sent for both locking and unlocking.
                                sendVehicleAction(view.getContext(), VehicleActionRequest.VehicleAction.LOCK_TRUNK);
                            }
                        });

                        builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                });

                // The trunk button uses the same block request expiry as the block button.
                actionsHolder.trunkLockButton.setEnabled(ApiClient.isBlockRequestExpired(vehicle));
            }

        } else if (holder instanceof EmptyHolder) {

            this.emptyHolder = (EmptyHolder) holder;

        } else if (holder instanceof VehicleEventHolder) {

            // Events fill the tail of the list, so the event index is position minus the rows
            // before them; e.g. with an address row and 3 events the count is 6, and position 3
            // maps to 3 - (6 - 3) = 0.
            int indexOfEvent = position - (getItemCount() - events.size());
            Event event = events.get(indexOfEvent);
            Vehicle eventVehicle = event.getVehicle();
            VehicleStatus status = event.getStatus();

            VehicleEventHolder eventHolder = (VehicleEventHolder) holder;
            eventHolder.titleView.setText(event.getLabel());

            // Without both a status and a vehicle only the title is set, and the other views keep
            // what a recycled holder last showed.
            if (status != null && eventVehicle != null) {
                eventHolder.iconView.setVehicleWithStyle(VehicleType.PinStyle.DARK, eventVehicle.type, status.ignition);
                eventHolder.stateAddressView.setText(status.getAddress());
                eventHolder.stateDatetimeView.setText(status.getFormattedDate());
                eventHolder.stateSpeedView.setText(status.getSpeedText());
            }

        } else {
            throw new AssertionError("RecyclerView cell type unknown");
        }
    }

    @Override
    public int getItemCount() {
        // The rows are rebuilt on every call, so the count follows the current vehicle status and
        // events list.
        rebuildRows();
        return rows.size();
    }

    private void rebuildRows() {

        rows.clear();

        VehicleStatus vehicleStatus = vehicle.getStatus();
        if (vehicleStatus != null && vehicleStatus.hasAddress()) {
            rows.add(VehicleDetailsViewHolder.CellType.ADDRESS);
        }

        rows.add(VehicleDetailsViewHolder.CellType.DAILY_SUMMARY);
        rows.add(VehicleDetailsViewHolder.CellType.ACTIONS);

        // One EMPTY row stands in for an empty events list, so the count is never below three.
        if (events.isEmpty()) {
            rows.add(VehicleDetailsViewHolder.CellType.EMPTY);
        } else {
            for (int i = 0; i < events.size(); i++) {
                rows.add(VehicleDetailsViewHolder.CellType.EVENT);
            }
        }
    }

    /**
     * currentUser comes from the current user at construction and is dereferenced without a null
     * check whenever vehicle is set.
     */
    private boolean isBlockAvailable() {
        return vehicle != null && vehicle.lockable && currentUser.blockVehicles;
    }

    private boolean isTrunkAvailable() {
        // Needs the same blockVehicles permission as the block button, but checks lockableTrunk.
        return vehicle != null && vehicle.lockableTrunk && currentUser.blockVehicles;
    }

    private String blockButtonText() {
        return vehicle.blocked
                ? recyclerView.getResources().getString(R.string.vehicle_row_unblock_generic_button_text)
                : recyclerView.getResources().getString(R.string.vehicle_row_block_generic_button_text);
    }

    private String trunkButtonText() {
        return vehicle.trunkLocked
                ? recyclerView.getResources().getString(R.string.vehicle_row_unlock_generic_button_text)
                : recyclerView.getResources().getString(R.string.vehicle_row_lock_generic_button_text);
    }

    private String trunkLabel() {
        // Falls back to a stock string when the title is null or empty.
        if (vehicle.lockableTrunkTitle == null || vehicle.lockableTrunkTitle.isEmpty()) {
            return recyclerView.getResources().getString(R.string.vehicle_row_lock_trunk_button_text);
        } else {
            return vehicle.lockableTrunkTitle;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on the rows built by the latest getItemCount call.
        return rows.get(position).viewType;
    }

    private void toggleAlert(final Context context, final Vehicle.Alert alert) {
        // The actions stay disabled until either callback runs.
        actionsHolder.setActionsEnabled(false);
        ApiClient.addRequest(context, new VehicleAlertRequest(context, vehicle, alert, new ApiRequest.ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // update current alert
                vehicle.updateAlert(alert);
                // The alerts are rebuilt and bound again so the switches show the updated state.
                vehicle.refreshAlerts();
                actionsHolder.setActionsEnabled(true);
                actionsHolder.bindActions(vehicle.getAlerts(), VehicleDetailsAdapter.this);
            }

            @Override
            public void onError(VolleyError error) {

                // A lost connection and a server error get different messages.
                int errorMessage = !NetworkUtils.isOnline(context)
                        ? R.string.empty_view_no_internet_connection
                        : R.string.empty_view_server_error;

                Snackbar.make(recyclerView, errorMessage, Snackbar.LENGTH_SHORT).show();

                // Re-binding may fire the toggle listener. The flag makes onToggle ignore
                // it.
                canRequestToggle = false;
                actionsHolder.bindActions(vehicle.getAlerts(), VehicleDetailsAdapter.this);
                canRequestToggle = true;

                actionsHolder.setActionsEnabled(true);
            }
        }));
    }

    private void sendVehicleAction(final Context context, final VehicleActionRequest.VehicleAction vehicleAction) {


        // Disabled until the request finishes, so a second command cannot be sent meanwhile.
        actionsHolder.setActionsEnabled(false);
        ApiClient.addRequest(context, new VehicleActionRequest(context, vehicle, vehicleAction, new ApiRequest.ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                vehicle.refreshAlerts();
                actionsHolder.setActionsEnabled(true);

                // Refresh vehicle status in sometime
                ApiClient.markBlockRequest(vehicle);
                notifyDataSetChanged();
                startStatusPolling(context);
            }

            @Override
            public void onError(VolleyError error) {

                int errorMessage = !NetworkUtils.isOnline(context)
                        ? R.string.empty_view_no_internet_connection
                        : R.string.empty_view_server_error;

                Snackbar.make(recyclerView, errorMessage, Snackbar.LENGTH_SHORT).show();
                actionsHolder.setActionsEnabled(true);
            }
        }));
    }

    public synchronized void startStatusPolling(final Context context) {

        // Timer periods are in milliseconds, so the Settings values are multiplied by 1000; e.g. 5
        // becomes 5000.
        final int pollInterval = Settings.getVehiclePollInterval(context) * 1000;
        final int pollTimeout = Settings.getVehiclePollTimeout(context) * 1000;
        // Captured on each call, but used only if this call creates the timer.
        final long startTime = System.currentTimeMillis();

        // A call made while polling runs does nothing, so it neither restarts nor extends the
        // timeout.
        if (pollTimer == null) {
            pollTimer = new Timer();

            // The first tick runs at once (delay 0), then once every pollInterval milliseconds on
            // the timer's own thread.
            pollTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    long elapsed = System.currentTimeMillis() - startTime;

                    // Once the timeout passes, the task stops the timer without waiting for a
                    // change.
                    if (elapsed > pollTimeout) {
                        stopStatusPolling();
                        return;
                    }

                    tagCounter++;

                    Log.d("VehicleDetailsAdapter", "Create get vehicle status response with tag " + tagCounter);
                    // The current tag goes with the request and comes back in onStatus.
                    VehicleStatusRequest statusRequest = new VehicleStatusRequest(
                            context, vehicle,
                            new VehicleStatusRequest.StatusListener() {
                                @Override
                                public void onStatus(JSONObject response, int tag) {

                                    Log.d("VehicleDetailsAdapter", "Response get vehicle status response with tag " + tag);

                                    // A reply is dropped if a newer request was sent since, or if
                                    // polling has stopped and reset the counter; e.g. with the
                                    // counter at 3, a reply tagged 2 is ignored.
                                    boolean isStale = tag < tagCounter || tagCounter == 0;

                                    if (isStale)
                                        return;

                                    // optBoolean gives false for a missing key, so a missing field
                                    // reads as unblocked or unlocked.
                                    boolean blocked = response.optBoolean("blocked");
                                    boolean trunkLocked = response.optBoolean("trunk_locked");

                                    // Polling ends at the first reply where either flag differs
                                    // from the local vehicle.
                                    boolean mustUpdate = vehicle.blocked != blocked || vehicle.trunkLocked != trunkLocked;

                                    if (mustUpdate) {
                                        vehicle.blocked = blocked;
                                        vehicle.trunkLocked = trunkLocked;
                                        vehicle.refreshAlerts();

                                        // Clearing the request lets the rebind triggered below
                                        // enable the buttons again.
                                        ApiClient.clearBlockRequest(vehicle);
                                        notifyDataSetChanged();

                                        stopStatusPolling();
                                    }
                                }

                                // Errors are ignored; the next tick sends a new request until the
                                // timeout.
                                @Override
                                public void onError(VolleyError error) {

                                }
                            }, tagCounter);

                    ApiClient.addRequest(context, statusRequest);
                }
            }, 0, pollInterval);
        }
    }

    /**
     * Does nothing when no timer exists; otherwise it cancels the timer and resets the shared
     * counter.
     */
    public synchronized void stopStatusPolling() {

        if (pollTimer != null) {

            pollTimer.cancel();
            pollTimer = null;

            Log.d("VehicleDetailsAdapter", "Stop vehicles status poll with tag " + tagCounter);
            // With the counter at zero, onStatus treats every reply still in flight as stale.
            tagCounter = 0;
        }
    }

    @Override
    public void onToggle(Context context, Vehicle.Alert alert) {
        // Toggles are skipped while the error path binds the alerts again.
        if (canRequestToggle) {
            toggleAlert(context, alert);
        }
    }
}
