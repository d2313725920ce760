/*
 * Shows one project-history entry that is passed in entirely through the launching Intent, with no
 * network call. settextdata copies the text extras into the header views. setdata turns the
 * "array" extra into a list of Imageshow rows, and ImageAdapter loads each row with Glide.
 * GetSharedData reads the "lag_type" preference into lanType and sets the app bar title. onCreate
 * then uses lanType to pick one of two sets of label strings.
 */
package com.torbetro.gorakhpurpm.authorization;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torbetro.gorakhpurpm.Model.Imageshow;
import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.utility.BaseActivity;
import com.torbetro.gorakhpurpm.utility.SessionParam;

import java.util.ArrayList;

public class HistoryDetailsViewActivity extends BaseActivity {
    String locationdata ;
    TextView date;
    TextView nameproject;
    TextView time;
    TextView textViewremark;
    TextView locationtxt;
    TextView uploadtxt;
    String remarkdata="";
    String namedata;
    String datedata;
    String timedata;
    Imageshow imageshow;
    String uploadBy="";
    ArrayList<Imageshow> imageshows;
    SessionParam sessionParam;
    ImageAdapter mAdapter;
    RecyclerView recyclerView;
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Image strings from the "array" extra, in the order they were sent; setdata makes one row
     * from each element.
     */
    String []myarray;
    /**
     * Stays "" until GetSharedData reads the "lag_type" preference; a value of "hin" (any case)
     * selects the label resources ending in 1.
     */
    String lanType="";
    TextView tv_pnane,tv_dt,tv_tm,tv_loctn,tv_uplod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details_view);
        ButterKnife.bind(HistoryDetailsViewActivity.this);

        context = HistoryDetailsViewActivity.this;
        sessionParam = new SessionParam(context);
        // HistoryListActivity opens this same preference file, so both screens follow one stored
        // language choice.
        sharedPreferences = getSharedPreferences("mypref_haryana",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        recyclerView = findViewById(R.id.recycler_view_img);
        nameproject = findViewById(R.id.his_name);
        date = findViewById(R.id.his_date);
        time = findViewById(R.id.his_time);
        locationtxt = findViewById(R.id.his_location);
        uploadtxt=findViewById(R.id.his_upload_by);
        imageshows = new ArrayList<>();
        imageshow =  new Imageshow();
        // Must be read before setdata, which loops over it, so the launching Intent has to supply
        // a String array under "array".
        myarray=getIntent().getStringArrayExtra("array");

        // Runs after the findViewById calls above, because it writes straight into those views.
        settextdata();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The layout manager is already set at this point, so the adapter that setdata attaches
        // can lay out its rows at once.
        setdata();
        tv_pnane = findViewById(R.id.tv_pnane);
        tv_dt = findViewById(R.id.tv_dt);
        tv_tm = findViewById(R.id.tv_tm);
        tv_loctn = findViewById(R.id.tv_loctn);
        tv_uplod = findViewById(R.id.tv_uplod);

        // Has to come before the branch below; otherwise lanType is still "" and the else branch's
        // labels are always used.
        GetSharedData();
        Log.e("swaaaa",""+myarray);
        if (lanType.equals("hin") || lanType=="hin" || lanType.equalsIgnoreCase("hin")){
            tv_pnane.setText(getResources().getString(R.string.tv_pnm1));
            tv_dt.setText(getResources().getString(R.string.tv_date1));
            tv_tm.setText(getResources().getString(R.string.tv_tm1));
            tv_loctn.setText(getResources().getString(R.string.tv_upby1));
            tv_uplod.setText(getResources().getString(R.string.tv_engname1));
        } else {
            tv_pnane.setText(getResources().getString(R.string.tv_pnm));
            tv_dt.setText(getResources().getString(R.string.tv_date));
            tv_tm.setText(getResources().getString(R.string.tv_tm));
            tv_loctn.setText(getResources().getString(R.string.tv_upby));
            tv_uplod.setText(getResources().getString(R.string.tv_engname));
        }
    }

    /**
     * Besides setting the title, this leaves lanType filled for the code that calls it.
     */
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
    /**
     * Each key here matches one that HistoryListActivity puts on the Intent when a history row is
     * tapped.
     */
    private void settextdata()
    {
        namedata = getIntent().getStringExtra("name");
        datedata = getIntent().getStringExtra("date");
        timedata = getIntent().getStringExtra("time");
        remarkdata = getIntent().getStringExtra("remark");
        locationdata = getIntent().getStringExtra("location");
        uploadBy =  getIntent().getStringExtra("uploadby");

        nameproject.setText(namedata);
        date.setText(datedata);
        time.setText(timedata);
        locationtxt.setText(locationdata);
        uploadtxt.setText(uploadBy);
    }

    private void setdata() {
        // Copies the strings one by one, keeping their order, so with three strings in myarray row
        // 2 shows myarray[2] and getItemCount returns 3.
        for (int i = 0; i < myarray.length; i++) {
            Imageshow am = new Imageshow();
            am.setImg(myarray[i]);
            Log.d("myarray", "" +myarray[i]);
            imageshows.add(am);
        }
        SetNewAdapter();

    }

    private void SetNewAdapter()
    {
        // The adapter keeps a reference to the activity's imageshows list rather than a copy of
        // it.
        mAdapter = new ImageAdapter(context,imageshows);
        recyclerView.setAdapter(mAdapter);
    }
    /**
     * Builds one image row per Imageshow, using the img_list layout and its img_con ImageView.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

        Context context;
        ArrayList<Imageshow> imageshows;

        public ImageAdapter(Context context, ArrayList<Imageshow> imgList) {
            this.context = context;
            this.imageshows = imgList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;


            public MyViewHolder(View view) {
                super(view);

                imageView = view.findViewById(R.id.img_con);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.img_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            try {
                // Glide receives whatever getImg holds and fills the row's ImageView once the load
                // finishes. Any exception thrown while the load is set up is printed and the row
                // is left as it is.
                Glide.with(HistoryDetailsViewActivity.this)
                        .load(imageshows.get(position).getImg())
                        .into(holder.imageView);
                Log.e("swaaaaa",""+imageshows.get(position).getImg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return imageshows.size();
        }
    }

}
