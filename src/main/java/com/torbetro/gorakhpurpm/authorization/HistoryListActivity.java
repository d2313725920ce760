/*
 * Fetches the signed-in user's project history from api_project_history.php and lists it. The
 * request carries the session id and division. callApi shows a progress dialog and posts the
 * request; the list is filled only in onSuccess, which maps the JSON array to HistoryDetails and
 * attaches a new HistoryAdapter. Each row shows labels chosen by lanType, the record's fields and
 * a reverse-geocoded address. Tapping a row opens HistoryDetailsViewActivity with extras under the
 * keys that activity reads.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torbetro.gorakhpurpm.Model.HistoryDetails;
import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.SessionParam;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class HistoryListActivity extends BaseActivity {
    /**
     * Replaced by a new adapter on every successful response.
     */
    private HistoryAdapter mAdapter;
    Context context;
    RecyclerView recyclerView;
    BaseRequest baseRequest;
    /**
     * In onSuccess this field is pointed at the new list that getDataList returns, and the new
     * adapter holds that same reference.
     */
    ArrayList<HistoryDetails> historyDetailses;
    SessionParam sessionParam;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Set by GetSharedData and read in onBindViewHolder, so rows bound later use the stored
     * language choice.
     */
    String lanType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        ButterKnife.bind(HistoryListActivity.this);
        context = HistoryListActivity.this;
        sessionParam = new SessionParam(context);
        recyclerView=findViewById(R.id.history_recycle);
        historyDetailses=new ArrayList<>();
        sharedPreferences = getSharedPreferences("mypref_haryana",MODE_PRIVATE);
        editor = sharedPreferences.edit();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        callApi();
        GetSharedData();
    }

    public void GetSharedData(){

        lanType = sharedPreferences.getString("lag_type", "");
        Log.e("", "Resume lanType= "+lanType);

        if (lanType.equals("hin") || lanType=="hin" || lanType.equalsIgnoreCase("hin")){
            setAppBar("प्रॉजेक्ट हिस्टर",true);
        }
        else {
            setAppBar("Project History",true);
        }

    }

    private void callApi() {
        // Each of the three listener callbacks below dismisses this dialog, so it closes on
        // success, on a server failure and on a network failure.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        baseRequest = new BaseRequest<>(HistoryListActivity.this);
        baseRequest.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int id, String message, Object response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The success payload is cast straight to JSONArray, so a response of any other
                // type makes the cast throw.
                JSONArray jsonArray = (JSONArray) response;
                // Clearing empties the list that the current adapter still holds; the field is
                // then repointed at a fresh list before a new adapter replaces the old one.
                if(historyDetailses !=null){
                    historyDetailses.clear();
                }
                historyDetailses = baseRequest.getDataList(jsonArray, HistoryDetails.class);
                SetNewAdapter();
            }

            @Override
            public void onFailure(int id, String message, String response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A failure the server reported gets this message; a failed connection goes to
                // onNetworkFailure and gets its own message.
                Toast.makeText(context, "Somthing Wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(int id, String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "Please Check Network Connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Builds the body as key/value pairs: "sid" gets the session id and "type" gets the
        // session division.
        JsonObject jsonObject = Functions.getClient()
                .getJsonMapObject("sid",sessionParam.id , "type", sessionParam.division);
        baseRequest.callAPIPost(1, jsonObject, "api_project_history.php");

    }

    private void SetNewAdapter()
    {
        // A new adapter is attached rather than notifying the old one, so the list shown always
        // matches the latest response.
        mAdapter = new HistoryAdapter(context, historyDetailses);
        recyclerView.setAdapter(mAdapter);
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

        Context context;
        ArrayList<HistoryDetails> historyDetailses;

        public HistoryAdapter(Context context, ArrayList<HistoryDetails> imgList) {
            this.context = context;
            this.historyDetailses = imgList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * The row's click target; onBindViewHolder gives it a listener that opens the detail
             * screen.
             */
            public LinearLayout cardView;
            public TextView projectName, engName, remark, date,time,tvUpdate,textViewremark;
            public TextView tv_pnane,tv_dt,tv_tm,tv_loctn,tv_uplod;
            public MyViewHolder(View view) {
                super(view);

                projectName = view.findViewById(R.id.txt_pro_name);
                date = view.findViewById(R.id.txt_date);
                engName = view.findViewById(R.id.txt_eng_name);
                remark=view.findViewById(R.id.txt_rem);
                cardView=view.findViewById(R.id.cardview_history);
                time=view.findViewById(R.id.txt_time);
                tvUpdate=view.findViewById(R.id.txt_upload_by);
                tv_pnane = view.findViewById(R.id.tv_pnane);
                textViewremark = view.findViewById(R.id.textView);
                tv_dt = view.findViewById(R.id.tv_dt);
                tv_tm = view.findViewById(R.id.tv_tm);
                tv_loctn = view.findViewById(R.id.tv_loctn);
                tv_uplod = view.findViewById(R.id.tv_uplod);

            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.history_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Labels are set again on each bind because view holders are reused across rows.
            if (lanType.equals("hin") || lanType=="hin" || lanType.equalsIgnoreCase("hin")){
                holder.tv_pnane.setText(getResources().getString(R.string.tv_pnm1));
                holder.textViewremark.setText(getResources().getString(R.string.tv_rmark1));
                holder.tv_dt.setText(getResources().getString(R.string.tv_date1));
                holder.tv_tm.setText(getResources().getString(R.string.tv_tm1));
                holder.tv_loctn.setText(getResources().getString(R.string.tv_upby1));
                holder.tv_uplod.setText(getResources().getString(R.string.tv_engname1));
            } else {
                holder.tv_pnane.setText(getResources().getString(R.string.tv_pnm));
                holder.textViewremark.setText(getResources().getString(R.string.tv_rmark));
                holder.tv_dt.setText(getResources().getString(R.string.tv_date));
                holder.tv_tm.setText(getResources().getString(R.string.tv_tm));
                holder.tv_loctn.setText(getResources().getString(R.string.tv_upby));
                holder.tv_uplod.setText(getResources().getString(R.string.tv_engname));
            }

            holder.projectName.setText(historyDetailses.get(position).getPro_name());
            holder.date.setText(historyDetailses.get(position).getAdate());
            holder.remark.setText(historyDetailses.get(position).getRemarks());

            holder.time.setText(historyDetailses.get(position).getAtime());
            holder.tvUpdate.setText(historyDetailses.get(position).getUploadedby());
            final String namedata = historyDetailses.get(position).getPro_name();
            final String adate = historyDetailses.get(position).getAdate();
            final String atime = historyDetailses.get(position).getAtime();
            final String remark = historyDetailses.get(position).getRemarks();
            final String upload =  historyDetailses.get(position).getUploadedby();
            // Latitude and longitude arrive as strings; Double.parseDouble throws on a null or
            // non-numeric value, and no try block here catches it. The address is looked up again
            // on every bind, shown in engName and passed on as the "location" extra.
            final String location=getCompleteAddressString(Double.parseDouble(historyDetailses.get(position).getLati()),Double.parseDouble(historyDetailses.get(position).getLongi()));
            holder.engName.setText(location);
            String imagearray[]=historyDetailses.get(position).getImagarray();
            final String[] myarray;
            // Copies into a final array of the same length so the click listener can capture it; a
            // record with 2 images sends a 2-element "array" extra.
            myarray= new String[imagearray.length];
            try {
                for (int i = 0; i < imagearray.length; i++) {
                    Log.e("IMAGEARRAY", imagearray[i]);
                    myarray[i]=imagearray[i];


                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                // The listener captures the final locals from this bind, so a tap sends this row's
                // values, not those of whichever row the holder shows later.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent  Intentobj= new Intent(context,HistoryDetailsViewActivity.class);
                        Intentobj.putExtra("array",myarray);
                        Intentobj.putExtra("name",namedata);
                        Intentobj.putExtra("date",adate);
                        Intentobj.putExtra("time",atime);
                        Intentobj.putExtra("remark",remark);
                        Intentobj.putExtra("location",location);
                        Intentobj.putExtra("uploadby",upload);
                        context.startActivity(Intentobj);

                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }


        /**
         * Asks Geocoder for at most one address and joins all its lines with no separator, so
         * lines "A" and "B" give "AB". Returns "" when the result is null or the lookup throws.
         * The call is synchronous and runs during the bind.
         */
        private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
            String strAdd = "";
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
                if (addresses != null) {
                    Address returnedAddress = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder("");

                    // Uses <= because getMaxAddressLineIndex returns the last valid index; when it
                    // is -1 the loop is skipped and the result stays "".
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i));
                    }
                    strAdd = strReturnedAddress.toString();
                    Log.w("My Current loction", strReturnedAddress.toString());
                } else {
                    Log.w("My Currloction address", "No Address returned!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("My Curroction address", "Canont get Address!");
            }
            return strAdd;
        }


        @Override
        public int getItemCount() {
            // Counts the list this adapter was built with, which is the list returned by the
            // latest successful response.
            return historyDetailses.size();
        }
    }


}
