/*
 * Shows the user's bonus balance, period totals and a paged list of reward records, and lets the
 * user withdraw or share. onCreate looks up the views, then sends two POST requests through
 * getMyInfo. Flag 1 fills the summary and decides what the withdraw button does, and flag 2 loads
 * the first page of records. Scrolling to the end makes RecordPullDownListener send flag 4, which
 * reads the shared offset field; each full page moves that field on by ten. A click on the
 * withdraw button either opens VsGetRecordActivity or shows an amount dialog, whose confirmed
 * value is sent as flag 3.
 */
package com.zalrara.base.activity.me;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrara.base.activity.VsBaseActivity;
import com.zalrara.base.activity.view.refresh.BasePulldownListener;
import com.zalrara.base.activity.view.refresh.PullDownView;
import com.zalrara.base.activity.view.refresh.ScrollOverListView;
import com.zalrara.base.activity.view.tools.ShareUtil;
import com.zalrara.base.adapter.VsMyRecordAdapter;
import com.zalrara.base.application.VsApplication;
import com.zalrara.base.dataprovider.VsUserConfig;
import com.zalrara.base.tools.ToolsClass;
import com.zalrara.base.util.NoticeDialog;
import com.zalrara.json.me.JSONArray;
import com.zalrara.json.me.JSONException;
import com.zalrara.json.me.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lxtdh.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我的记录界面
 */
public class VsMyRecordActivity extends VsBaseActivity implements
        View.OnClickListener {

    private Button btn_share;
    ShareUtil su;

    /**
     * Umeng share controller handed to ShareUtil in init; the share button later calls initShare
     * on that helper.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    private TextView tv_record_money; // 奖励
    private Button my_record_ti_btn; // 提现按钮
    private PullDownView pList;
    private VsMyRecordAdapter adapter;
    private ListView my_record_list;
    /**
     * Root of the three endpoints built in onCreate; each request URL is this value plus a /bonus
     * path.
     */
    private String base_url = "http://wx.bonus-service.example";
    private String uid = "";
    /**
     * State read by onClick: "0" shows the withdrawal dialog, and any other value opens
     * VsGetRecordActivity. The summary callback sets "0" or "1", and a failed request sets it back
     * to "-1".
     */
    private String get_weixin = "-1";
    /**
     * Paging offset sent with flags 2 and 4; it only grows, by 10, when a response holds exactly
     * 10 records.
     */
    private int offset = 0;
    String shareTitle ;
    private TextView tv_today;
    private TextView tv_thisWeek;
    private TextView tv_thisMonth;
    private TextView tv_lastMonth;
    private TextView tv_lumpSum;
    private LinearLayout ll_view;
    private RelativeLayout rl_view;
    /**
     * Binding state from the summary: 1 enables withdrawal, 0 turns the button into a bind prompt,
     * and any other value shows a load failure.
     */
    private int bind_weixin;
    /**
     * Raw balance string from the summary. It is shown via ToolsClass.getInt, checked with
     * Double.parseDouble to enable the button, and replaced after a successful withdrawal.
     */
    private String total;
    private String summaryUrl;
    private String indexUrl;
    private String payUrl;
    /**
     * Amount confirmed in the dialog; kept as a field so the flag 3 success callback can subtract
     * it from total.
     */
    int mony = 0;

    /**
     * One builder serves every withdrawal dialog; onClick reads its edit text and sets its
     * positive listener.
     */
    private NoticeDialog.Builder builder = new NoticeDialog.Builder(mContext);

    /**
     * Backing list given to the adapter; the callbacks append to it through adapter.getData() and
     * never clear it.
     */
    ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vs_record_layout);
        //初始化标题栏
        initTitleNavBar();
        //设置左按钮背景
        showLeftNavaBtn(R.drawable.vs_title_back_selecter);
        //设置title
        mTitleTextView.setText(R.string.vs_my_record_title);
        // Must run before the requests below, because their callbacks write into the views that
        // init looks up.
        init();

        uid = VsUserConfig.getDataString(mContext, "PREFS_ID_OF_KC") ;
        summaryUrl = base_url + "/bonus/summary" ;
        indexUrl = base_url + "/bonus/index";
        payUrl = base_url + "/bonus/pay" ;

        // The two requests are asynchronous and may finish in either order; they update separate
        // views, so order does not matter.
        getMyInfo(uid, summaryUrl,null, 1);
        getMyInfo(uid, indexUrl,null, 2);

        VsApplication.getInstance().addActivity(this);
    }

    private void init() {
        shareTitle = mContext.getResources().getString(R.string.app_name);
        su = new ShareUtil(mController, mContext);
        // Platforms are configured here so that a later tap on the share button finds them ready.
        su.configPlatforms();

        tv_record_money = (TextView) findViewById(R.id.tv_record_money);
        my_record_ti_btn = (Button) findViewById(R.id.my_record_ti_btn);
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_thisWeek =(TextView) findViewById(R.id.tv_thisWeek);
        tv_thisMonth = (TextView) findViewById(R.id.tv_thisMonth);
        tv_lastMonth = (TextView) findViewById(R.id.tv_lastMonth);
        tv_lumpSum = (TextView) findViewById(R.id.tv_lumpSum);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        btn_share = (Button)findViewById(R.id.btn_share);

        rl_view = (RelativeLayout) findViewById(R.id.rl_view);

        btn_share.setOnClickListener(this);
        my_record_ti_btn.setTextColor(getResources().getColor(R.color.notice_text_color));
        // The withdraw button starts grey and inactive until the summary response decides its
        // state.
        my_record_ti_btn.setClickable(false);
        my_record_ti_btn.setOnClickListener(this);

        pList = (PullDownView) findViewById(R.id.my_record_list);
        my_record_list = pList.getListView();
        my_record_list.setDivider(null);
        adapter = new VsMyRecordAdapter(mContext,data);

        pList.setOnPullDownListener(new RecordPullDownListener());
        my_record_list.setAdapter(adapter);
        // Reaching the list end calls onMore on the listener; the footer is shown for loading
        // more, and the header is hidden because onRefresh does nothing.
        pList.enableAutoFetchMore(true, 1);
        pList.setShowFooter();
        pList.setHideHeader();


    }

    // flag: 1 summary, 2 first page of records, 3 withdrawal, 4 next page of records
    private void getMyInfo(String uid,String url,String amount,final int flag) {
        // Each call builds its own HttpUtils and sends uid as a form field, plus extra fields
        // depending on flag.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        // Only the withdrawal call (flag 3) passes an amount; the other flags pass null.
        if(amount != null){
            params.addBodyParameter("amount",amount);
        }
        // Pages hold 10 records; with offset 20 the server is asked for the records after the
        // first 20.
        if(flag == 2 || flag == 4){
            Log.d("recordLog","flag      limit   ："+offset);
            params.addBodyParameter("limit","10");
            params.addBodyParameter("offset",""+offset);
        }


        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String res = responseInfo.result;
                        // A null body is dropped without a toast or a notifyDidMore call.
                        if (res != null) {
                            try {
                                // Summary response: any missing key makes getInt or getString
                                // throw a JSONException, which is handled by the catch below.
                                if (flag == 1) {
                                    JSONObject json = new JSONObject(res);
                                    Log.d("recordLog","获取到了我的奖励中的数据："+json.toString());
                                    bind_weixin = json.getInt("bind_weixin");
                                    total = json.getString("balance");
                                    String today = json.getString("today_bonus");
                                    String thisWeek  = json.getString("this_week_bonus") ;
                                    String thisMonth = json.getString("this_month_bonus");
                                    String lastMonth = json.getString("last_month_bonus");
                                    String lumpSum = json.getString("total_bonus");


                                    // Each value is written only when non-empty, so a blank field
                                    // keeps whatever text the layout already shows.
                                    if(total != null && !total.equals("")){
                                        tv_record_money.setText("￥"+ ToolsClass.getInt(total));
                                    }
                                    if(today != null && !today.equals("")){
                                        tv_today.setText(ToolsClass.getInt(today)+"元");
                                    }
                                    if(thisWeek != null && !thisWeek.equals("")){
                                        tv_thisWeek.setText(ToolsClass.getInt(thisWeek)+"元");
                                    }
                                    if(thisMonth != null && !thisMonth.equals("")){
                                        tv_thisMonth.setText(ToolsClass.getInt(thisMonth)+"元");
                                    }
                                    if(lastMonth != null && !lastMonth.equals("")){
                                        tv_lastMonth.setText(ToolsClass.getInt(lastMonth)+"元");
                                    }

                                    if(lumpSum != null && !lumpSum.equals("")){

                                        tv_lumpSum.setText(ToolsClass.getInt(lumpSum)+"元");
                                        // A positive lifetime total hides rl_view and shows
                                        // ll_view; a zero total leaves both as the layout set
                                        // them.
                                        if(ToolsClass.getInt(lumpSum) > 0){
                                            rl_view.setVisibility(View.GONE);
                                            ll_view.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    if (bind_weixin == 1) {
                                        my_record_ti_btn.setVisibility(View.VISIBLE);
                                        my_record_ti_btn.setText("提现");
                                        get_weixin = "0";
                                        // Any balance above 0.0, such as "12.5", makes the button
                                        // active and white; "0" or an empty string keeps it grey.
                                        if (total != null && total.length() != 0 && Double.parseDouble(total) > 0.0) {
                                            my_record_ti_btn.setClickable(true);
                                            my_record_ti_btn.setTextColor(getResources().getColor(R.color.vs_white));
                                        } else {
                                            my_record_ti_btn.setClickable(false);
                                            my_record_ti_btn.setTextColor(getResources().getColor(R.color.notice_text_color));
                                        }

                                    } else if (bind_weixin == 0) {
                                        my_record_ti_btn.setVisibility(View.VISIBLE);
                                        my_record_ti_btn.setText("请绑定微信号");
                                        get_weixin = "1";
                                        my_record_ti_btn.setClickable(true);
                                        my_record_ti_btn.setTextColor(getResources().getColor(R.color.vs_white));
                                    } else {
                                        // Any bind_weixin value other than 0 or 1 is treated as a
                                        // failed load.
                                        tv_record_money.setText("加载失败");
                                        my_record_ti_btn.setClickable(false);
                                        my_record_ti_btn.setTextColor(getResources().getColor(R.color.notice_text_color));
                                    }

                                }
                                // Both record flags expect a JSON array and append its rows after
                                // the existing ones.
                                if(flag == 2 || flag == 4){
                                    JSONArray json = new JSONArray(res);
                                    Log.d("recordLog","Json  : " + json + "-----jsonLength  :"+json.length());

                                    // A full page means more may follow. If the first page returns
                                    // 10, offset becomes 10 and the next onMore asks from 10. If a
                                    // page returns 7, the footer is hidden, a toast says the end
                                    // is reached, and offset stays the same.
                                    if(json.length() == 10){
                                        offset = offset + 10 ;
                                        Log.d("recordLog","offset      :" + offset );
                                    }else{
                                        pList.setHideFooter() ;
                                        Toast.makeText(mContext,"已经到底了!",Toast.LENGTH_SHORT).show() ;
                                    }
                                    for (int i = 0; i < json.length(); i++) {
                                        String created = json.getJSONObject(i).getString("created");
                                        String amount = json.getJSONObject(i).getString("amount") ;
                                        String mobile = json.getJSONObject(i).getString("mobile") ;

                                        // Flag 2 adds each row directly and flag 4 adds it through
                                        // a one-element list; in both cases the row lands at the
                                        // end of the same list.
                                        if(flag == 2){
                                            Map<String, Object> maps = new TreeMap<String, Object>();
                                            maps.put("created", timestampToString(created));
                                            maps.put("amount", amount);
                                            maps.put("mobile",mobile);
                                            adapter.getData().add(maps);
                                        }else{
                                            ArrayList<Map<String, Object>> dt = new ArrayList<Map<String, Object>>();
                                            Map<String, Object> ma = new TreeMap<String, Object>();
                                            ma.put("created", timestampToString(created));
                                            ma.put("amount", amount);
                                            ma.put("mobile",mobile);
                                            dt.add(ma);
                                            adapter.getData().addAll(dt);
                                        }
                                        // The adapter is notified after every row, not once per
                                        // page.
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Tells PullDownView that the load has finished, so it can
                                    // trigger another fetch.
                                    pList.RefreshComplete();
                                    pList.notifyDidMore();
                                    }

                                // Withdrawal response: the server message is toasted whether or
                                // not the withdrawal succeeded.
                                if(flag == 3){
                                    JSONObject json = new JSONObject(res);
                                    String result = json.getString("result");
                                    String message = json.getString("message");

                                    if(result.equals("1")){
                                        // On success the shown balance is reduced locally; for
                                        // example total "90" with mony 60 becomes "30".
                                        total = ""+ (ToolsClass.getInt(total) - mony);
                                        tv_record_money.setText("￥" + total);
                                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                                    }

                                }



                            } catch (JSONException e) {
                                // A malformed response shows "加载失败" and still releases the
                                // pull-down view through notifyDidMore.
                                e.printStackTrace();
                                mToast.show("加载失败",Toast.LENGTH_SHORT);
                                pList.notifyDidMore();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Resetting to "-1" makes the next withdraw click open VsGetRecordActivity
                        // instead of the dialog.
                        get_weixin = "-1";
                        mToast.show("加载失败",Toast.LENGTH_SHORT);
                        pList.notifyDidMore();

                    }
                });
    }

    /**
     * Turns a seconds-since-epoch string into yyyy-MM-dd in the device's default time zone; for
     * example "86400" gives 1970-01-02 in UTC. The parse runs outside the try, so a non-numeric
     * string throws to the caller.
     */
    @SuppressLint("SimpleDateFormat")
    public static String timestampToString(String time) {
        // The 1000L factor makes the product a long, so no int seconds value overflows when it is
        // turned into milliseconds.
        Timestamp ts = new Timestamp(Integer.parseInt(time) * 1000L);
        String tsStr = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            tsStr = dateFormat.format(ts);
            System.out.println(tsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tsStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_record_ti_btn:
                // 提现

                if (get_weixin.equals("0")) {
                    // The dialog is offered only when the summary reported a binding and left
                    // get_weixin at "0".
                    Log.d("recordLog","total            : " + total);
                    // An empty or missing balance means the summary never gave a value, so no
                    // dialog is shown.
                    if(total == null || total.length()==0){
                        mToast.show("没有奖励",Toast.LENGTH_SHORT);
                    }else{
                        // The dialog is shown first, then its field is filled with the whole
                        // balance and its confirm listener is set on the shared builder.
                        NoticeDialog dialog = builder.create();
                        dialog.show();
                        builder.getEditText().setText(""+ToolsClass.getInt(total));
                        builder.setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        mony = ToolsClass.getInt(builder.getEditText().getText().toString().trim());
                                        Log.d("recordLog","取余        ："+(mony % 30 == 0)+"");
                                        // The amount must be a multiple of 30 and no more than the
                                        // balance. With a balance of 95, 90 is sent, while 95 and
                                        // 120 are rejected with a toast.
                                        if(mony % 30 == 0 && mony <= ToolsClass.getInt(total)){
                                            getMyInfo(uid,payUrl,""+mony,3);
                                        }else{
                                            mToast.show("请输入正确提现金额！",Toast.LENGTH_LONG) ;
                                        }
                                    }
                                });

                    }

                } else {
                    // Reached for the bind prompt ("1") and after a failed request ("-1").
                    Intent intent = new Intent(this, VsGetRecordActivity.class);
                    startActivity(intent);

                }
                break;
            case R.id.btn_share:
                su.initShare();
                break;
        }
    }

    /**
     * Bridges PullDownView events to getMyInfo; only loading more is handled.
     */
    class RecordPullDownListener extends BasePulldownListener{

        /**
         * Pull-to-refresh does nothing here, which matches the header being hidden in init.
         */
        @Override
        public void onRefresh() {

        }

        @Override
        public void onMore(ScrollOverListView mListView) {
            Log.d("recordLog", "进来了加载更多。");
            // Asks for the next page at the current offset; rows are appended to the end of the
            // list.
            getMyInfo(uid, indexUrl,null, 4);
        }


    }

}
