package com.evtazo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.Schools;
import model.WhatsHappening;

/**
 * Values shared between screens: the school list and index a tap opened, the news list, and the
 * class and subject filters chosen in FiltersActivity (keyed by grid position).
 */
public class CommonItems {
    public static ArrayList<Schools> als = new ArrayList<Schools>();
    public static ArrayList<WhatsHappening> alw = new ArrayList<WhatsHappening>();
    public static int pos = 0;
    public static String name = "";
    public static Map<Integer, String> selectedClasses = new HashMap<Integer, String>();
    public static Map<Integer, String> selectedSubjects = new HashMap<Integer, String>();
}
