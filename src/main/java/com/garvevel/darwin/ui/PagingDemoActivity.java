/*
 * Demonstrates the paging list. On creation it parses a fixed JSON array of ten projects into
 * ProjectInfo objects, then hands itself to PagingRecyclerView.setup as the listener. The list
 * calls back into createHolder and bindViewHolder to build and fill rows, and into loadPage to get
 * data, which here appends the whole parsed list each time. The empty, no-more-data and loaded
 * callbacks do nothing.
 */
package com.garvevel.darwin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevel.darwin.R;
import com.garvevel.darwin.base.BaseActivity;
import com.garvevel.darwin.widget.recyclerView.BaseRecyclerAdapter;
import com.garvevel.darwin.widget.recyclerView.PagingRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;

/**
 * 无限加载列表控件使用示例
 */
public class PagingDemoActivity extends BaseActivity implements PagingRecyclerView.EmptyStateListener {
    // field names match the JSON keys read by Gson
    class ProjectInfo {
        String picurl;
        String projectname;
        String address;
    }
    /**
     * Java runs these field initializers right after super(view) returns, so each findView lookup
     * happens once the base holder has the item view.
     */
    class PagingItemHolder extends BaseRecyclerAdapter.BaseViewHolder{
        ImageView picture = (ImageView) findView(R.id.item_paging_demo_pic);
        TextView title = (TextView) findView(R.id.item_paging_demo_title);
        TextView content = (TextView) findView(R.id.item_paging_demo_txt);

        public PagingItemHolder(View view) {
            super(view);
        }
    }
    private PagingRecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paging_demo);
        // Each array element is converted on its own into a ProjectInfo. Parsing runs before
        // recyclerView.setup, so projects is already filled when the list is wired to this
        // listener.
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonArray jsnArr = parser.parse(projectsJson).getAsJsonArray();
        for(JsonElement ele : jsnArr){
            projects.add(gson.fromJson(ele,ProjectInfo.class));
        }
        recyclerView = findViewById(R.id.paging_demo_rv);
        recyclerView.setup(this);
    }
    @NonNull
    @Override
    public MvpPresenter newPresenter(){
        // A presenter with no behavior, since this screen builds its data locally.
        return new MvpBasePresenter<>();
    }
    /**
     * Fixed sample data; each picurl is a path that bindViewHolder appends to a fixed image host.
     */
    private String projectsJson = "[" +
            "{"
            + "\"picurl\":\"/forumpic/whhfz/16619/cs_108432.jpg\","
            + "\"projectname\":\"金地本座\","
            + "\"address\":\"东湖高新区康泰路与荣院路交汇处（武汉工程大学对面）\""
            + "},"+
            "{"
            + "\"picurl\":\"/forumpic/whhfz/14862/cs_97614.jpg\","
            + "\"projectname\":\"光谷悦城\","
            + "\"address\":\"武汉市东湖高新区光谷一路与高新二路交汇处\""
            + "},"+
            "{"
            + "\"picurl\":\"/forumpic/whhfz/16590/cs_108130.jpg\","
            + "\"projectname\":\" 泛悦城 \","
            + "\"address\":\"关山大道与珞喻路交汇处（华中科技大学正对面）\""
            + "},"+
            "{"
            + "\"picurl\":\"/forumpic/whhfz/16595/cs_108182.jpg\","
            + "\"projectname\":\" 光谷万科中心\","
            + "\"address\":\"雄楚大道1008号（关山中学旁）\""
            + "},"+
            "{"
            + "\"picurl\":\"/forumpic/qccq/5567/cs_37704.jpg\","
            + "\"projectname\":\"清江山水\","
            + "\"address\":\"东湖高新区光谷软件园中路10号（南湖大道与关山大道交汇处西行600米）\""
            + "},"+
            "{"
            + "\"picurl\":\"/forumpic/qccq/5507/cs_37944.jpg\","
            + "\"projectname\":\"优+国际青年互动特区\","
            + "\"address\":\"东湖高新区光谷三路与大吕路交汇处（省奥体中心旁）\""
            + "},"+
            "{"
            + "\"picurl\":\"/forumpic/whhfz/16593/cs_108160.jpg\","
            + "\"projectname\":\"朗诗里程\","
            + "\"address\":\"东湖高新高科园路与神墩三路交汇处\""
            + "},"+
            "{"
            + "\"picurl\":\"/forumpic/qccq/5580/cs_37763.jpg\","
            + "\"projectname\":\"金地艺境\","
            + "\"address\":\"武汉市东湖高新技术开发区康魅路1号高新四路（万恶魅力之城旁）\""
            + "},"+
            "{"
            + "\"picurl\":\"/forumpic/qccq/5716/cs_38652.jpg\","
            + "\"projectname\":\"万科锦程\","
            + "\"address\":\"东湖高新区雄楚大道1008号（关山中学旁）\""
            + "},"+
            "{"
            + "\"picurl\":\"/forumpic/qccq/5499/cs_37299.jpg\","
            + "\"projectname\":\"统建天成美雅\","
            + "\"address\":\"东湖高新区光谷一路与湖口一路交汇处（光谷火车站东侧）\""
            + "}"+
            "]";
    /**
     * Filled once in onCreate and never cleared; loadPage passes this same list on every call.
     */
    private ArrayList<ProjectInfo> projects = new ArrayList<>();
    @Override
    public BaseRecyclerAdapter.BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        //create a viewHolder.
        View view = LayoutInflater.from(this).inflate(R.layout.item_paging_demo, recyclerView,false);
        return new PagingItemHolder(view);
    }

    @Override
    public void bindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position, Object item) {
        //bind data here.
        PagingItemHolder itemHolder = (PagingItemHolder)holder;
        // The item arrives as Object and is cast to ProjectInfo, so any other type in the list
        // would throw ClassCastException.
        ProjectInfo info  = (ProjectInfo)item;
        // The image URL is the host joined with picurl. The launcher icon shows until the picture
        // loads, and DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(getApplicationContext()).load("http://whhfz.cq.ourhfz.com"+info.picurl)
                .placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(itemHolder.picture);
        itemHolder.title.setText(info.projectname);
        itemHolder.content.setText(info.address);
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onNoMoreData() {
    }

    @Override
    public void onLoaded() {
    }

    /**
     * offset and limit are not used: every call appends all projects, so each page repeats the
     * same ten items.
     */
    @Override
    public void loadPage(int offset, int limit) {
        recyclerView.appendData(projects);
    }

    /**
     * Starts this screen from a caller's context with an explicit intent.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, PagingDemoActivity.class));
    }
}
