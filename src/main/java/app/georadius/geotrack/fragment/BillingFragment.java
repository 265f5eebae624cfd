/*
 * Shows the billing menu. It inflates a layout of five cards and, on a tap, starts the matching
 * activity for adding a license, renewing, statements, payments or invoices. The fragment holds no
 * data beyond its view references. Each tap launches a new activity from the host without extras,
 * and nothing is returned to this fragment.
 */
package app.georadius.geotrack.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.AddLicenseActivity;
import app.georadius.geotrack.activity.InvoicesActivity;
import app.georadius.geotrack.activity.PaymentsActivity;
import app.georadius.geotrack.activity.RenewLicenseActivity;
import app.georadius.geotrack.activity.StatementActivity;

public class BillingFragment extends Fragment {

    CardView addLicenseCardView, renewCardView, statementCardView, invocesCardView, paymentCardView;
    private OnFragmentInteractionListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every id looked up below must exist in this layout. A missing one makes findViewById
        // return null, and the following setOnClickListener would throw.
        View view = inflater.inflate(R.layout.activity_billings, container, false);

        addLicenseCardView = (CardView) view.findViewById(R.id.addLicenseCardView);
        renewCardView = (CardView) view.findViewById(R.id.renewCardView);
        statementCardView = (CardView) view.findViewById(R.id.statementCardView);
        // The field invocesCardView is bound to the view id invoicesCardView.
        invocesCardView = (CardView) view.findViewById(R.id.invoicesCardView);
        paymentCardView = (CardView) view.findViewById(R.id.paymentCardView);

        addLicenseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() supplies the Context for the Intent. Each tap starts a fresh
                // instance with no extras, so the target activity must load its own data.
                startActivity(new Intent(getActivity(), AddLicenseActivity.class));
            }
        });

        renewCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), RenewLicenseActivity.class));
            }
        });

        statementCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), StatementActivity.class));
            }
        });

        paymentCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PaymentsActivity.class));
            }
        });

        invocesCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), InvoicesActivity.class));
            }
        });

        return view;
    }

    /**
     * Forwards the Uri only when mListener is non-null; otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * A single-method callback taking a Uri, which onButtonPressed calls on mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
