/*
 * Shows cities in a list grouped under letter headers by the first character of each city's
 * pySname. buildSections sorts the source list and drops each city into one of 26 per-letter
 * buckets. It then flattens the non-empty buckets into cityItems, each as a header row followed by
 * that bucket's cities, and records every header's position in letterIndex. getView and
 * getItemViewType read the infoType that buildSections stamps on every row to choose the header or
 * city layout and whether to draw the divider. setCities resets all of this shared state before
 * rebuilding, and taps on a city name go to an optional CityClickListener.
 */
package com.bralevan.basic.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.model.basic.owner.model.CityInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {
    private Context context;
    private List<CityInfo> cities;

    /**
     * Index i here, in groups and in letterIndex all refer to the same letter, so all three must
     * stay in A to Z order with 26 entries.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    /**
     * The flattened rows the list shows, with header CityInfo objects interleaved with the cities;
     * positions given to getView, getItem and getItemViewType index this list.
     */
    private ArrayList<CityInfo> cityItems = new ArrayList<CityInfo>();
    
    /**
     * Row kinds stamped into CityInfo.infoType; getItemViewType returns the same numbers, so they
     * must stay within 0 to getViewTypeCount() - 1.
     */
    private final int headerType = 0;
    private final int middleType = 1;
    private final int lastType = 2;

    /**
     * One bucket per letter, filled by buildSections and emptied by setCities.
     */
    private ArrayList<CityInfo> groupA = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupB = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupC = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupD = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupE = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupF = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupG = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupH = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupI = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupJ = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupK = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupL = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupM = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupN = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupO = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupP = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupQ = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupR = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupS = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupT = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupU = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupV = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupW = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupX = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupY = new ArrayList<CityInfo>();
    private ArrayList<CityInfo> groupZ = new ArrayList<CityInfo>();


    /**
     * Raw-typed, so bucket elements are cast back to CityInfo when read.
     */
    private ArrayList<List> groups = new ArrayList<List>();
    /**
     * 每个字母开头的列表项的在cityItems中的位置索引
     */
    private int[] letterIndex = new int[26];

    private Map<String, Integer> positions = new HashMap<String, Integer>();

    /**
     * Starts with no rows, so getCount returns 0 until setCities supplies cities.
     */
    public CityListAdapter() {}

    public CityListAdapter(Context context,List cities) {
        super();
        this.context = context;
        this.cities = cities;

        // Any non-null list is built, including an empty one, which yields no rows.
        if(cities != null && cities.size()>=0){
            buildSections();
        }
    }

    /**
     * Runs from the constructor and setCities; groups, cityItems and every group list must be
     * empty first, or headers and cities are duplicated.
     */
    private void buildSections() {
        // 排序后按拼音首字母将城市分组
        Collections.sort(cities);

        // The list is sorted before this loop (CityInfo must be Comparable, and the caller's list
        // is reordered in place), so each bucket stays sorted because cities are appended in the
        // order they are met.
        for (int i = 0; i < cities.size(); i++) {
            CityInfo city = cities.get(i);
            StringBuffer sb = new StringBuffer(city.pySname);
            // Keeps only the first character of pySname, so pySname must be non-null and
            // non-empty; for example, "beijing" gives "b".
            String tIndex = sb.delete(1, sb.length()).toString();

            // Only lowercase a to z match; a city whose pySname starts with anything else, such as
            // "B" or a digit, lands in no bucket and is not shown.
            if ("a".equals(tIndex)) {
                groupA.add(city);
            } else if ("b".equals(tIndex)) {
                groupB.add(city);
            } else if ("c".equals(tIndex)) {
                groupC.add(city);
            } else if ("d".equals(tIndex)) {
                groupD.add(city);
            } else if ("e".equals(tIndex)) {
                groupE.add(city);
            } else if ("f".equals(tIndex)) {
                groupF.add(city);
            } else if ("g".equals(tIndex)) {
                groupG.add(city);
            } else if ("h".equals(tIndex)) {
                groupH.add(city);
            } else if ("i".equals(tIndex)) {
                groupI.add(city);
            } else if ("j".equals(tIndex)) {
                groupJ.add(city);
            } else if ("k".equals(tIndex)) {
                groupK.add(city);
            } else if ("l".equals(tIndex)) {
                groupL.add(city);
            } else if ("m".equals(tIndex)) {
                groupM.add(city);
            } else if ("n".equals(tIndex)) {
                groupN.add(city);
            } else if ("o".equals(tIndex)) {
                groupO.add(city);
            } else if ("p".equals(tIndex)) {
                groupP.add(city);
            } else if ("q".equals(tIndex)) {
                groupQ.add(city);
            } else if ("r".equals(tIndex)) {
                groupR.add(city);
            } else if ("s".equals(tIndex)) {
                groupS.add(city);
            } else if ("t".equals(tIndex)) {
                groupT.add(city);
            } else if ("u".equals(tIndex)) {
                groupU.add(city);
            } else if ("v".equals(tIndex)) {
                groupV.add(city);
            } else if ("w".equals(tIndex)) {
                groupW.add(city);
            } else if ("x".equals(tIndex)) {
                groupX.add(city);
            } else if ("y".equals(tIndex)) {
                groupY.add(city);
            } else if ("z".equals(tIndex)) {
                groupZ.add(city);
            }
        }

        // Added in A to Z order so that groups.get(i) lines up with LETTERS[i] and letterIndex[i].
        groups.add(groupA);
        groups.add(groupB);
        groups.add(groupC);
        groups.add(groupD);
        groups.add(groupE);
        groups.add(groupF);
        groups.add(groupG);
        groups.add(groupH);
        groups.add(groupI);
        groups.add(groupJ);
        groups.add(groupK);
        groups.add(groupL);
        groups.add(groupM);
        groups.add(groupN);
        groups.add(groupO);
        groups.add(groupP);
        groups.add(groupQ);
        groups.add(groupR);
        groups.add(groupS);
        groups.add(groupT);
        groups.add(groupU);
        groups.add(groupV);
        groups.add(groupW);
        groups.add(groupX);
        groups.add(groupY);
        groups.add(groupZ);
        // 将所有分组归到cityItems集合中，并保存每个分组起始位置的索引
        for (int i = 0; i < LETTERS.length; i++) {
            // Empty buckets get no header and leave letterIndex[i] at 0. Example: with two cities
            // under A and one under C, the rows are [A, a1, a2, C, c1], letterIndex[0] = 0 and
            // letterIndex[2] = 3.
            if (groups.get(i).size() > 0) {
                // 首先加入字母项
                CityInfo letterInfo = new CityInfo();
                // A fresh CityInfo serves as the header row; only infoType and name are set, and
                // name holds the letter that buildLetterView displays.
                letterInfo.infoType = headerType;
                letterInfo.name = LETTERS[i];
                cityItems.add(letterInfo);
                letterIndex[i] = cityItems.indexOf(letterInfo); // 字母项起始位置索引

                // 然后将该字母项下的所有cityinfo加入项集合中
                for (int j = 0; j < groups.get(i).size(); j++) {
                    CityInfo item = (CityInfo) groups.get(i).get(j);

                    // The bucket's final city is marked lastType and the rest middleType, which
                    // overwrites infoType on the caller's CityInfo objects; buildCityView uses
                    // this to hide the divider under a group's last row.
                    if (j == (groups.get(i).size() - 1)) {
                        // 如果为最后一个设置为最后一项类型
                        item.infoType = lastType;
                    } else {// 设置为中间项类型
                        item.infoType = middleType;
                    }
                    cityItems.add(item);
                }
            }
        }
    }


    /**
     * 返回有cityItems列表项的字母表
     */
    public ArrayList<String> getSectionLetters() {
        // 将存在列表项的字母加入表中
        ArrayList<String> letters = new ArrayList<String>();
        // A is added unconditionally; each later letter is added only when its letterIndex entry
        // is nonzero, that is, when it has a header past position 0. With the example above the
        // result is [A, C].
        letters.add(LETTERS[0]);
        for (int i = 1; i < letterIndex.length; i++) {
            // 通过判断letterIndex数组来确定那些字母有列表项
            if (letterIndex[i] != 0) {
                letters.add(LETTERS[i]);
            }
        }
        return letters;
    }

    /**
     * Returns the array itself, so callers see setCities zero and refill it.
     */
    public int[] getLetterIndex(){
        return  letterIndex;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header rows and city rows use different layouts and holders; getItemViewType keeps each
        // recycled view matched to its own kind.
        if(cityItems.get(position).infoType == headerType){
            convertView = buildLetterView(position,convertView,parent);
        }else{
            convertView = buildCityView(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * Swaps the source list and rebuilds cityItems and the letter index from it.
     */
    public void setCities(List cities) {
        this.cities = cities;
        // The buckets are emptied while groups still lists them; clearing groups first would leave
        // stale cities in the buckets, and buildSections would add them again.
        for (List group : groups) {
            group.clear();
        }
        groups.clear();
        cityItems.clear();
        // Zeroing is needed because buildSections writes only the letters that have cities; a null
        // list then leaves no rows.
        Arrays.fill(letterIndex, 0);
        if (cities != null) {
            buildSections();
        }
        this.notifyDataSetChanged();
    }

    private View buildLetterView(int position, View convertView, ViewGroup parent) {
        LetterHolder letterHolder;
        if(convertView == null){
            // Recycled views keep their LetterHolder in the view tag, so findViewById runs once
            // per inflated view.
            convertView = LayoutInflater.from(context).inflate(R.layout.citylist_item0, null);
            letterHolder = new LetterHolder(convertView);
            convertView.setTag(letterHolder);
        }else{
            letterHolder = (LetterHolder) convertView.getTag();
        }
        letterHolder.letterView.setText(cityItems.get(position).name);
        return convertView;
    }

    private View buildCityView(int position, View convertView, ViewGroup parent) {
        CityItemHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.citylist_item1, parent, false);
            holder = new CityItemHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (CityItemHolder) convertView.getTag();
        }

        holder.nameView.setText(cityItems.get(position).name);
        // The CityInfo is carried in the name view's tag, so a CityClickListener can read which
        // city was tapped from v.getTag().
        holder.nameView.setTag(cityItems.get(position));


        // The divider shows only under middle rows. GONE is set explicitly in the other case
        // because recycled views keep their earlier visibility.
        if (middleType == cityItems.get(position).infoType &&
                position < cityItems.size() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);

        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        int infoType = cityItems.get(position).infoType;
        if(infoType == headerType){
            return 0;
        }else if(middleType == infoType){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: 0, 1 and 2.
        return 3;
    }

    class CityItemHolder{
        TextView nameView;
        View lineView;
        CityItemHolder(View view){
            nameView = (TextView) view.findViewById(R.id.citylist_item1);
            // Attached once per inflated city view; the listener reads itemClickListener at click
            // time, so setItemClickListener takes effect even after views exist.
            nameView.setOnClickListener(cellClickListener);
            lineView = view.findViewById(R.id.bottom_line);
        }
    }

    class LetterHolder{
        TextView letterView;

        LetterHolder(View convertView) {
            letterView = (TextView) convertView.findViewById(R.id.citylist_zm);
        }
    }

    private View.OnClickListener cellClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Taps are ignored while no CityClickListener is set.
            if(itemClickListener!=null){
                itemClickListener.onCityClick(v);
            }
        }
    };

    private CityClickListener itemClickListener;

    public void setItemClickListener(CityClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    public interface CityClickListener{
        void onCityClick(View v);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // The count includes header rows as well as cities.
        return cityItems == null ? 0 : cityItems.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Headers are returned too, as CityInfo rows with infoType 0.
        return cityItems == null ? null : cityItems.get(position);
    }

    /**
     * Returns the row list itself, headers included, which setCities clears and rebuilds.
     */
    public List getItems(){
        return cityItems;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when setCities rebuilds the rows.
        return position;
    }
}
