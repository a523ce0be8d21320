/*
 * Builds pager tabs from a list of JSON strings, each holding a "Text" title and a "Value"
 * category id. The constructor parses every string once to fill titles. getItem parses the string
 * at its position again and picks the consignment fragment whose id matches. The tab count is
 * fixed to the list size at construction, so later changes to the list do not change COUNT.
 */
package com.evtanor.secondhandsinks.buy;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtanor.secondhandsinks.consignment.ConsignmentBengFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentJiaoFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentPingFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentPoFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentQiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentTanFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentTuiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentWajiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentYaFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentZaiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentZiFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyFragmentPagerConsignmentAdapter extends FragmentPagerAdapter {

    /**
     * Set once from list.size(). Positions passed to getItem and getPageTitle stay below it, so
     * list must not shrink afterwards.
     */
    public int COUNT;
    private String[] titles = new String[]{};
    private Context context;
    private List<String> list;

    public BuyFragmentPagerConsignmentAdapter(FragmentManager fm, List<String> list, Context ctx) {
        super(fm);
        this.context = ctx;
        this.list = list;
        this.COUNT = list.size();
        // Sized to the list so titles[i] lines up with list.get(i).
        this.titles = new String[list.size()];
        for (int i=0; i<list.size();i++){
            // If a string does not parse or lacks "Text", a JSONException leaves that titles entry
            // null and the loop moves on to the next one.
            try {
                JSONObject jsonObject = new JSONObject(list.get(i));
                titles[i] = jsonObject.getString("Text");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public Fragment getItem(int position) {
        // Starts as null. A parse failure drops through to the empty Fragment below.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(list.get(position));
            // Writes the same title the constructor stored, so a title missed there can be filled
            // here once the item is built.
            titles[position] = jsonObject.getString("Text");
            // Integer.valueOf parses the "Value" string, and == against an int literal unboxes it,
            // so the comparison is numeric. For example, {"Text":"x","Value":"34"} yields
            // ConsignmentTuiFragment. A non-numeric Value throws NumberFormatException, which the
            // JSONException handler does not catch.
            if(Integer.valueOf(jsonObject.getString("Value")) == 27){
                return new ConsignmentWajiFragment();
            }else if (Integer.valueOf(jsonObject.getString("Value")) == 28) {
                return new ConsignmentZaiFragment();
            } else  if (Integer.valueOf(jsonObject.getString("Value")) == 34) {
                return new ConsignmentTuiFragment();
            } else if(Integer.valueOf(jsonObject.getString("Value"))==29){
                return new ConsignmentYaFragment();
            } else if(Integer.valueOf(jsonObject.getString("Value"))==38){
                return new ConsignmentPingFragment();
            }  else if(Integer.valueOf(jsonObject.getString("Value"))==41){
                return new ConsignmentTanFragment();
            } else if(Integer.valueOf(jsonObject.getString("Value"))==35){
                return new ConsignmentQiFragment();
            } else if(Integer.valueOf(jsonObject.getString("Value"))==39){
                return new ConsignmentZiFragment();
            } else if(Integer.valueOf(jsonObject.getString("Value"))==36){
                return new ConsignmentBengFragment();
            } else if(Integer.valueOf(jsonObject.getString("Value"))==37){
                return new ConsignmentJiaoFragment();
            } else if(Integer.valueOf(jsonObject.getString("Value"))==30){
                return new ConsignmentPoFragment();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for ids not listed above or for unparsable JSON, so the pager gets an empty
        // fragment for that position.
        return new Fragment();
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
