package net.caldatia.Common.Design.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import net.caldatia.Flow.Business.Adapter.TitlesAdapter;
import net.caldatia.View.custom.RecyclerViewEmptySupport;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

/**
 * Dialog listing a business's characteristics in a RecyclerView; the Business passed to the
 * constructor is kept in the arguments, so a recreated fragment shows it again.
 */
public class CaracDialog extends DialogFragment {

    private Business business;
    private RecyclerViewEmptySupport carac;
    private View view;

    /** Used when the fragment is recreated; the business comes back from the arguments. */
    public CaracDialog() {
    }

    public CaracDialog(Business business){
        this.business=business;
        Bundle arguments = new Bundle();
        arguments.putSerializable("business", business);
        setArguments(arguments);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        business = (Business) getArguments().getSerializable("business");
        view = inflater.inflate(R.layout.dialog_carac, container);

        carac = view.findViewById(R.id.extrasCarac);
        carac.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is built from the business given at construction; it is set after the layout
        // manager so the list lays out on first bind.
        TitlesAdapter adapter = new TitlesAdapter(getContext(),business);
        adapter.notifyDataSetChanged();
        carac.setAdapter(adapter);
        return view;
    }
}
