/*
 * Shows project records in a RecyclerView, with row labels in Hindi or English and three controls
 * per row that open the inspection, edit and engineer-info screens, passing the record's fields as
 * Intent extras. Two lists work together: stdData10s is what the rows display, and filteredList is
 * a full copy that every search runs over. A search runs performFiltering off the main thread,
 * which collects name-prefix matches from filteredList, and then publishResults refills stdData10s
 * on the main thread and redraws, so clearing the query brings back every record.
 */
package com.torbetro.gorakhpurpm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.gorakhpurpm.Model.StdData10;
import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.authorization.ActNewSupervisorInspection;
import com.torbetro.gorakhpurpm.authorization.EditProjectActivity;
import com.torbetro.gorakhpurpm.authorization.EngneerInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomAllProjectAdpt extends RecyclerView.Adapter<CustomAllProjectAdpt.MyViewHolder> implements Filterable {

    /**
     * Used as the source component of every Intent started from a row.
     */
    Activity act;
    /**
     * Rows currently displayed. The list passed in is kept by reference, so when publishResults
     * clears and refills it, the caller's list changes too.
     */
    private List<StdData10> stdData10s;
    /**
     * Full copy that filtering searches; filtering itself never shrinks it, so each new query
     * starts again from every record.
     */
    private List<StdData10> filteredList;
    private Context mcontext;
    private CustomFilter mFilter;
    /**
     * Chooses the label language in onBindViewHolder: "hin" selects the Hindi strings and any
     * other value selects English.
     */
    String lanType;

    @Override
    public Filter getFilter() {
        // The filter is built once in the constructor, so every call returns the same instance.
        return mFilter;
    }

    /**
     * Replaces both the displayed list and the search copy. It does not call notifyDataSetChanged,
     * so the caller has to refresh the view afterwards.
     */
    public void setList(ArrayList<StdData10> stdData10) {
        this.stdData10s = stdData10;
        // keep a separate copy so filtering (which clears stdData10s) does not wipe the source list
        this.filteredList = new ArrayList<>(stdData10);
    }

    public CustomAllProjectAdpt(ArrayList<StdData10> stdData10s, Context mcontext, Activity act,String lanType) {
        this.stdData10s = stdData10s;
        // The copy is filled before the filter exists, so a search can run as soon as the adapter
        // is built.
        filteredList = new ArrayList<>();
        filteredList.addAll(stdData10s);
        this.mcontext = mcontext;
        this.lanType = lanType;
        mFilter = new CustomFilter(CustomAllProjectAdpt.this);
        this.act = act;
    }

    @Override
    public CustomAllProjectAdpt.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custome_project_list, parent, false);
        return new CustomAllProjectAdpt.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The equalsIgnoreCase test accepts "hin" in any letter case, for example "HIN" or "Hin",
        // so all of these give Hindi labels.
        if (this.lanType.equals("hin") || lanType == "hin" || lanType.equalsIgnoreCase("hin")){
            holder.tv_division.setText(mcontext.getResources().getString(R.string.tvdivition1));
            holder.tv_costofproject.setText(mcontext.getResources().getString(R.string.tvcostofproject1));
            holder.tv_startdate.setText(mcontext.getResources().getString(R.string.tvstartdate1));

            holder.tv_enddate.setText(mcontext.getResources().getString(R.string.tvenddate1));

            holder.tv_actualcost.setText(mcontext.getResources().getString(R.string.tvactualcost1));

            holder.tv_projectd.setText(mcontext.getResources().getString(R.string.tv_projectd1));

            holder.btn_sentreport.setText(mcontext.getResources().getString(R.string.sentreporthindi));
            holder.btn_editproject.setText(mcontext.getResources().getString(R.string.editprojecthindi));
            holder.tv_extenddate1.setText(mcontext.getResources().getString(R.string.tv_expanddatehindi1));
        }else{
            holder.tv_division.setText(mcontext.getResources().getString(R.string.tvdivition));
            holder.tv_costofproject.setText(mcontext.getResources().getString(R.string.tvcostofproject));
            holder.tv_startdate.setText(mcontext.getResources().getString(R.string.tvstartdate));

            holder.tv_enddate.setText(mcontext.getResources().getString(R.string.tvenddate));

            holder.tv_actualcost.setText(mcontext.getResources().getString(R.string.tvactualcost));

            holder.tv_projectd.setText(mcontext.getResources().getString(R.string.tv_projectd));
            holder.btn_sentreport.setText(mcontext.getResources().getString(R.string.sentreport));
            holder.btn_editproject.setText(mcontext.getResources().getString(R.string.editproject));
            holder.tv_extenddate1.setText(mcontext.getResources().getString(R.string.tv_expanddate1));

        }

        // Data comes from stdData10s at this position, which after a search is the filtered list
        // and not the full one.
        holder.tvProNm.setText(stdData10s.get(position).getPro_name().toString());
        holder.tvDivi.setText(stdData10s.get(position).getPro_division().toString());
        holder.tvCost.setText(stdData10s.get(position).getPro_cost().toString());
        holder.tvDate.setText(stdData10s.get(position).getStart_date().toString());
        holder.tv_EndDate.setText(stdData10s.get(position).getEnd_date().toString());
        holder.tv_projectdescription.setText(stdData10s.get(position).getPro_des());
        // An empty extension date hides its whole row. Visibility is set in both branches because
        // a recycled holder keeps whatever visibility its previous row left.
        if (stdData10s.get(position).getExtend_date() == "" || stdData10s.get(position).getExtend_date().equals("")){
            holder.ll_extenddate.setVisibility(View.GONE);
            holder.tv_extenddate.setText(stdData10s.get(position).getExtend_date());
        }else {

            holder.ll_extenddate.setVisibility(View.VISIBLE);
            holder.tv_extenddate.setText(stdData10s.get(position).getExtend_date());
        }


        // Each listener keeps the position from this bind and looks up stdData10s only when
        // clicked, so it reads whatever record is at that index at that moment.
        holder.btn_sentreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The inspection screen gets the project id, the name and the assign id under the
                // keys "sPro_id", "sPro_name" and "assignid".
                String sPro_id = stdData10s.get(position).getPro_id().toString();
                String sPro_name = stdData10s.get(position).getPro_name().toString();
                String assignid = stdData10s.get(position).getAssign_id().toString();
                v.getContext().startActivity(new Intent(act, ActNewSupervisorInspection.class)
                        .putExtra("sPro_id", sPro_id)
                        .putExtra("sPro_name", sPro_name)
                        .putExtra("assignid", assignid)
                );

            }
        });

        holder.btn_editproject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String sPro_id = stdData10s.get(position).getPro_id().toString();
                String sPro_name = stdData10s.get(position).getPro_name().toString();
                String assignid = stdData10s.get(position).getAssign_id().toString();
                // The edit screen gets the same id and name, plus division, cost, end date and
                // description under the keys shown. It does not get the assign id.
                v.getContext().startActivity(new Intent(act, EditProjectActivity.class)
                        .putExtra("sPro_id", sPro_id)
                        .putExtra("sPro_name", sPro_name)
                        .putExtra("Pro_division", stdData10s.get(position).getPro_division())
                        .putExtra("Pro_cost", stdData10s.get(position).getPro_cost())
                        .putExtra("End_date", stdData10s.get(position).getEnd_date())
                        .putExtra("Pro_des", stdData10s.get(position).getPro_des())

                );

            }
        });
        holder.IMG_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the project id is sent, under the key "Project_Id".
                v.getContext().startActivity(new Intent(act, EngneerInfoActivity.class).putExtra("Project_Id", stdData10s.get(position).getPro_id()));

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the displayed list, so after a search it equals the number of matches.
        return stdData10s.size();
    }


    /**
     * Finds every view once per inflated row. The ids tv_from, tv_to and tv_regno hold the
     * division, the cost and the start date.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProNm, tv_datetime,tv_extenddate, tvDivi, tvCost, tvDate, tv_EndDate, tv_projectdescription, tv_division, tv_costofproject, tv_startdate, tv_enddate, tv_actualcost, tv_projectd,tv_extenddate1;
        ImageView IMG_Info;
        public Button btn_sentreport, btn_editproject;
        LinearLayout ll_extenddate;

        public MyViewHolder(View itemView) {
            super(itemView);
            btn_sentreport = itemView.findViewById(R.id.btn_sentreport);
            btn_editproject = itemView.findViewById(R.id.btn_editproject);
            tvProNm = itemView.findViewById(R.id.tv_pro_nm);
            tv_extenddate = itemView.findViewById(R.id.tv_extenddate);
            tv_extenddate1 = itemView.findViewById(R.id.tv_extenddate1);
            tvDivi = itemView.findViewById(R.id.tv_from);
            tvCost = itemView.findViewById(R.id.tv_to);
            tvDate = itemView.findViewById(R.id.tv_regno);
            tv_EndDate = itemView.findViewById(R.id.tv_EndDate);
            tv_projectdescription = itemView.findViewById(R.id.tv_projectdescription);
            tv_datetime = itemView.findViewById(R.id.tv_datetime);
            ll_extenddate = itemView.findViewById(R.id.ll_extenddate);


            tv_division = itemView.findViewById(R.id.tv_division);
            tv_costofproject = itemView.findViewById(R.id.tv_costofproject);
            tv_startdate = itemView.findViewById(R.id.tv_startdate);
            tv_enddate = itemView.findViewById(R.id.tv_enddate);
            tv_actualcost = itemView.findViewById(R.id.tv_actualcost);
            tv_projectd = itemView.findViewById(R.id.tv_projectd);
            IMG_Info = itemView.findViewById(R.id.IMG_Info);


        }
    }

    /**
     * Searches by project-name prefix and ignores case. It writes its results back into the outer
     * adapter's displayed list.
     */
    public class CustomFilter extends Filter {
        private CustomAllProjectAdpt mAdapter;

        private CustomFilter(CustomAllProjectAdpt mAdapter) {
            super();
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Builds the matches into a new list; this runs off the main thread, so the shown list
            // is left to publishResults.
            final List<StdData10> matches = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // An empty query matches every record in the full copy, which brings back the
            // unfiltered list.
            if (charSequence.length() == 0) {
                matches.addAll(filteredList);
            } else {
                // Example: the query " Road " becomes "road", which matches "Road widening" but
                // not "Ring road", because only the start of the name is compared.
                final String filterPattern = charSequence.toString().toLowerCase().trim();
                for (final StdData10 mWords : filteredList) {
                    if (mWords.getPro_name().toLowerCase().startsWith(filterPattern)) {
                        matches.add(mWords);
                    }

                }
            }
            System.out.println("Count Number " + filteredList.size());
            // The new matches list goes back through results.values so that publishResults can
            // copy it on the main thread.
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            System.out.println("Count Number 2 " + ((List<StdData10>) results.values).size());
            // Refills stdData10s in place with the matches on the main thread, then redraws.
            stdData10s.clear();
            // The cast matches the ArrayList of StdData10 that performFiltering always stores in
            // results.values.
            stdData10s.addAll((List<StdData10>) results.values);
            // The whole data set is marked as changed, so every visible row is bound again with no
            // per-item animations.
            mAdapter.notifyDataSetChanged();

        }
    }
}
