/*
 * Lists delivery routes by name in a RecyclerView. Tapping a row opens the route editor, and a
 * long press or the row's cancel button asks for a confirmed delete. The routes list is kept by
 * reference, so a delete confirmed in confirmDelete also removes the entry from the caller's list.
 * That removal happens only after the stored route was deleted successfully. bindRow attaches the
 * click handlers whenever a row is bound.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import com.jakewharton.rxbinding2.view.RxView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.model.DeliveryRoute;
import com.zendalio.mypos.view.activity.EditDeliveryRoute;

import java.util.List;

public class DeliveryRouteAdapter extends RecyclerView.Adapter<DeliveryRouteAdapter.DeliveryRouteViewHolder> {

    private List<DeliveryRoute> routes;

    private final Context context;

    public DeliveryRouteAdapter(List<DeliveryRoute> routes, Context context) {
        this.routes = routes;
        this.context = context;
    }

    /**
     * Sends the route and its id as a string to the editor; for example, 7 becomes "7".
     */
    private void openEditor(DeliveryRoute route) {
        Intent intent = new Intent(context, EditDeliveryRoute.class);
        intent.putExtra("DeliveryRoute", route);
        intent.putExtra("id", "" + route.getId());
        context.startActivity(intent);
    }

    /**
     * Loads the stored route by id and returns whether deleting it succeeded.
     */
    private boolean deleteRoute(long routeId) {
        DeliveryRoute route = DeliveryRoute.findById(DeliveryRoute.class, routeId);
        return route.delete();
    }

    @Override
    public void onBindViewHolder(DeliveryRouteViewHolder holder, int position) {
        bindRow(holder, position);
    }


    public void bindRow(DeliveryRouteViewHolder holder, int i) {
        DeliveryRoute route = routes.get(i);
        // Prefixing "" shows a null name as the text "null".
        holder.routeNameText.setText("" + route.getRouteName());

        // Each bind replaces the card's and the button's listeners, so a recycled holder acts on
        // its current route and index i.
        RxView.clicks(holder.cardView).subscribe(empty -> openEditor(route));
        RxView.longClicks(holder.cardView).subscribe(empty -> confirmDelete(i));
        RxView.clicks(holder.cancelButton).subscribe(empty -> confirmDelete(i));
    }

    @Override
    public DeliveryRouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void confirmDelete(int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Confirm Delete...");
        dialog.setMessage("Are you sure you want deletete this Delivery Route: " + routes.get(position).getRouteName());
        dialog.setIcon(R.drawable.ic_cross);
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id comes from the entry at this index when YES is clicked, not when the
                // dialog opened.
                long routeId = routes.get(position).getId();
                if (deleteRoute(routeId)) {
                    routes.remove(position);
                    // Redraws every row so the remaining routes are rebound with their shifted
                    // indices.
                    notifyDataSetChanged();
                }
            }
        });
        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.show();
    }


    @Override
    public int getItemCount() {
        return routes.size();
    }

    public DeliveryRouteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_route_row, parent, false);
        return new DeliveryRouteViewHolder(view);
    }

    /**
     * Keeps the name text, card and cancel button found in the row layout; its onClick is empty.
     */
    public class DeliveryRouteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView routeNameText;
        public CardView cardView;
        public ImageButton cancelButton;

        public DeliveryRouteViewHolder(View itemView) {

            super(itemView);
            routeNameText = itemView.findViewById(R.id.tvRouteRow);
            cardView = itemView.findViewById(R.id.cvRouteRow);
            cancelButton = itemView.findViewById(R.id.imgBtnCancelRouteRow);

        }

        @Override
        public void onClick(View v) {

        }

    }
}
