/*
 * Holds up to four audio links and turns them into request-specific links by inserting the body's
 * appid, userid and appkey before the .mp3 suffix.
 */
package com.fensara.biblia.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Streams implements Serializable{
    String data;
    String czytanie1;
    String czytanie2;
    String ewangelia;
    String rozwazanie;

    public ArrayList<String> getListOfLinks(ReadingsBody body){
        ArrayList<String> result = new ArrayList<>();
        // %1s, %2s and %3s are minimum widths, not positions, so the values print in argument
        // order; e.g. appid 0, userid 5 and appkey 758 give "_0_5_758.mp3", so "x.mp3" becomes
        // "x_0_5_758.mp3". Null or empty links are skipped.
        String key = String.format("_%1s_%2s_%3s.mp3",Integer.toString(body.getAppid()),Integer.toString(body.getUserid()),Long.toString(body.getAppkey()));
        if ((czytanie1!=null)&&!czytanie1.isEmpty()) result.add(czytanie1.replace(".mp3",key));
        if ((czytanie2!=null)&&!czytanie2.isEmpty()) result.add(czytanie2.replace(".mp3",key));
        if ((ewangelia!=null)&&!ewangelia.isEmpty()) result.add(ewangelia.replace(".mp3",key));
        if ((rozwazanie!=null)&&!rozwazanie.isEmpty()) result.add(rozwazanie.replace(".mp3",key));
        return result;
    }

    @Override
    public String toString() {
        return "Streams: " + czytanie1 + "\n" + czytanie2 + "\n" + ewangelia + "\n" + rozwazanie;
    }
}
