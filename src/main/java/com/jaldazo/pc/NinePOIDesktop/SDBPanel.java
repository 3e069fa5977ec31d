/*
 * Swing panel that lists POI records from a DBHelperPOI and lets the user sort them, filter them
 * by category, delete them, drag them and export them. The database arrives through tell_it_db,
 * which also passes it to the drag handler, and redo then reloads the category combo and the list.
 * Every rebuild goes through redo_record_list, which picks the filtered or the unfiltered
 * createListItems. Each of these fetches the records, adds distances from the saved position,
 * sorts them, and fills both listModel and mRecordArray in the same order. The constructor builds
 * the list while db is still null, so the panel stays empty until tell_it_db and redo are called.
 * A selection change reports the id of the selected record to the listener set with nine_attach.
 */
package com.jaldazo.pc.NinePOIDesktop;

import com.jaldazo.android.NinePOILib.BathamData.DBHelperPOI;
import com.jaldazo.android.NinePOILib.BathamData.PCExportArchiveActivity;
import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;
import com.jaldazo.android.NinePOILib.Utils.NineSDFile;
import com.jaldazo.android.NinePOILib.Utils.POIUtils;
import com.jaldazo.nineutils.LatLng;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SDBPanel extends javax.swing.JPanel
{
    /**
     * Callback for selection changes; it receives the id of the first selected record.
     */
    public interface OnSdbListItemClickListener{
        void sdbOnListItemClickOccured(int db_id);
    }

    /**
     * Set by nine_attach; while it is null, selection changes are not reported.
     */
    OnSdbListItemClickListener listener;
    //----------------------------------------------

    
    private long totalPhotoBytes = 0;
      
    /**
     * Backing model of recordList, cleared and refilled on every rebuild.
     */
    private DefaultListModel<POIRecord> listModel;
    /**
     * Drag-and-drop handler for recordList; tell_it_db gives it the database and this panel.
     */
    private ListTransferHandler transferHandler;
    
    /**
     * User position read from NinePOIDesktopOptions in the constructor; it is the origin for the
     * record distances, and stays 0 until then.
     */
    private double latitude = 0;
    private double longitude = 0;
    
    /**
     * Mirrors listModel in the same order; exporting all records reads its ids from here, so the
     * export follows the current filter and sort.
     */
    protected ArrayList<POIRecord> mRecordArray = new ArrayList<>();
    
    private DBHelperPOI db;
    /**
     * Stores the database without refreshing anything; call redo afterwards to fill the categories
     * and the list. transferHandler is created in the constructor, so it is non-null here.
     */
    public void tell_it_db(DBHelperPOI d){
        this.db=d;
        transferHandler.set_db_and_panel(db,this);
    }
    
    /**
     * Categories are loaded first so that the filtered rebuild reads the refreshed category
     * selection; changing the combo's items can also fire its item listener, so the list may be
     * rebuilt more than once.
     */
    public void redo(){
        loadWhatTypes();
        redo_record_list();
    }

    /**
     * Builds the widgets and wires their listeners before layout, then installs the model, handler
     * and renderer, and loads prefs before the first (empty) list build.
     */
    public SDBPanel()
    {
        popupMenu = new JPopupMenu();
        deleteMenuItem = new JMenuItem();
        scrollPane = new JScrollPane();
        recordList = new JList<>();
        filterCheckBox = new JCheckBox();
        whatComboBox = new JComboBox<>();
        sortComboBox = new JComboBox<>();
        sortLabel = new JLabel();

        // The popup deletes every highlighted record that has a database row.
        deleteMenuItem.setText("Delete Highlighted POI");
        deleteMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // With nothing selected, only a warning is shown.
                if (!check_if_records_selected()) {
                    JOptionPane.showMessageDialog(SDBPanel.this, "No Records are Selected.", "Warning", JOptionPane.WARNING_MESSAGE);
                    return;
                }

                List<POIRecord> pr_list = recordList.getSelectedValuesList();
                for (POIRecord r : pr_list) {
                    int id = r.get_id();

                    // Records with id -1 and calls made before tell_it_db are skipped.
                    if ((db != null) && (id != -1)) {
                        // The record is read before its row is deleted, because its photo paths
                        // are needed afterwards to remove both image files.
                        POIRecord record = db.getReportRecordByID(id);
                        db.deleteReportRecordByID(id);

                        String photo_what_path = record.get_photoWhatPath();
                        String photo_where_path = record.get_photoWherePath();

                        NineSDFile.deleteFileOnSDCard(photo_what_path);
                        NineSDFile.deleteFileOnSDCard(photo_where_path);
                    }
                }

                // Selection is cleared before the rebuild, so the selection listener sees null
                // rather than a deleted record.
                recordList.clearSelection();
                redo_record_list();
            }
        });
        popupMenu.add(deleteMenuItem);

        // The list takes the panel's background colour so it blends into the panel.
        recordList.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        // Placeholder model, replaced by listModel further down.
        recordList.setModel(new DefaultListModel<POIRecord>()
        {
             
        });
        // Dragging works through the ListTransferHandler installed later, with DropMode.INSERT.
        recordList.setDragEnabled(true);
        recordList.setMinimumSize(new Dimension(10, 10));
        scrollPane.setViewportView(recordList);

        filterCheckBox.setText("Filter");
        filterCheckBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                // Checking the box enables the category combo and unchecking it disables it;
                // either way the list is rebuilt with or without the filter.
                boolean isChecked = filterCheckBox.isSelected();
                if (isChecked)
                {
                    whatComboBox.setEnabled(true);
                } else
                {
                    whatComboBox.setEnabled(false);
                }
                redo_record_list();
            }
        });

        // The category combo stays disabled until Filter is checked.
        whatComboBox.setEnabled(false);
        whatComboBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                redo_record_list();
            }
        });

        // sortRecords matches these labels case-insensitively, so renaming one, for example Worse,
        // silently leaves that choice unsorted.
        sortComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Newest", "Oldest", "Nearest", "Furthest", "Best", "Worse"}));
        sortComboBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                redo_record_list();
            }
        });

        sortLabel.setText("SortBy:");

        // Horizontally, the sort row and the filter row share one column and the scroll pane spans
        // the full width; vertically, sort sits above filter above the list, and only the list
        // stretches.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(sortLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(sortComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(filterCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(whatComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sortComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sortLabel))
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterCheckBox)
                    .addComponent(whatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 358, Short.MAX_VALUE)
                .addContainerGap())
        );
    
        // The position is read once here; later changes to the prefs do not affect an existing
        // panel.
        NinePOIDesktopOptions opt = new NinePOIDesktopOptions();
        opt.loadPrefs();
        latitude = opt.getLat();
        longitude = opt.getLng();

        // The model and handler are installed before the first load; db is still null here, so
        // initCategories and redo_record_list produce nothing.
        listModel = new DefaultListModel<>();
        transferHandler = new ListTransferHandler();
        this.recordList.setTransferHandler(transferHandler);
        this.recordList.setModel(listModel);
        this.recordList.setDropMode(javax.swing.DropMode.INSERT);
        this.recordList.setCellRenderer(new POIListRenderer());
        this.initCategories();
        this.redo_record_list();
        this.recordList.setComponentPopupMenu(popupMenu);
        
        ListSelectionListener selectionListener = new javax.swing.event.ListSelectionListener() {
                @Override public void valueChanged(ListSelectionEvent evt) {
                    // Skips intermediate events while the mouse is still dragging a selection, so
                    // the listener fires once per final selection.
                    if(evt.getValueIsAdjusting())return;

                    // getSelectedValue gives the lowest-index selected record, so with several
                    // selected only that id is reported.
                    POIRecord r = recordList.getSelectedValue();
                    if(r != null){
                        if(listener != null){
                            int id = r.get_id();
                            listener.sdbOnListItemClickOccured( id );
                        }
                    }
                    else{
                        // Reached whenever the selection becomes empty, for example after a delete
                        // clears it.
                        System.out.print("\nPLRecord Null");
                    }
                } //end valueChanged
        };

        this.recordList.addListSelectionListener(selectionListener);

    }
    
    public void nine_attach(OnSdbListItemClickListener l){
        listener = l;
    }


    /**
     * Returns an empty string when nothing is selected; sortRecords then matches no branch and
     * keeps the database order.
     */
    public String getSortTypeFromSpinner()
    {
        String sortType = "";
        if(sortComboBox.getSelectedItem() != null){
            sortType = sortComboBox.getSelectedItem().toString();
        }

        return sortType;
    }

    /**
     * Returns an empty string when the combo has no items.
     */
    public String getWhatTypeFromSpinner()
    {
        String whatType = "";

        if(whatComboBox.getSelectedItem() != null){
            whatType = whatComboBox.getSelectedItem().toString();
        }

        return whatType;
    }
    
    
    //----------------------------------------------------------------------------------------
    public void redo_record_list(){
        // The model is cleared up front, so the list ends up empty even when db is null and
        // createListItems returns early.
        listModel.clear();
        boolean checked = filterCheckBox.isSelected();
        String sortType = getSortTypeFromSpinner();

        if (checked)
        {
            String whereType = getWhatTypeFromSpinner();
            whatComboBox.setEnabled(true);
            whatComboBox.setVisible(true);
            this.createListItems(db, whereType, sortType);
        } 
        else
        {
            this.createListItems(db,sortType);
        }
    }
    //----------------------------------------------------------------------------------
    
    
    private static long photoBytes(POIRecord r){
        String path1 = r.get_photoWhatPath();
        String path2 = r.get_photoWherePath();

        long bytes = 0;
        File f;
        f = new File(path1); bytes += f.length();
        f = new File(path2); bytes += f.length();
        
        return bytes;
    }
    //----------------------------------------------------------------------------------
    private void sortByTime(List<POIRecord> realRecordArray, final boolean newestFirst){
        // Compares boxed Long values instead of subtracting, so large time differences cannot
        // overflow an int.
        Collections.sort(realRecordArray, new java.util.Comparator<POIRecord>() {
            @Override public int compare(POIRecord r1, POIRecord r2) {

                Long t1 = r1.get_android_time();
                Long t2 = r2.get_android_time();
                if(newestFirst)return t2.compareTo(t1);
                return t1.compareTo(t2);
            }
        });
    }
    //----------------------------------------------------------------------------------
    private void sortByDistance(List<POIRecord> realRecordArray, final boolean furthest_first){
        // Distances are truncated to whole units before comparing, so 2.3 and 2.9 tie;
        // Collections.sort is stable, so tied records keep their database order.
        if(realRecordArray.isEmpty())return;
        
        Collections.sort(realRecordArray, new java.util.Comparator<POIRecord>() {
            @Override public int compare(POIRecord r1, POIRecord r2){

                float d1 = r1.get_distance();
                float d2 = r2.get_distance();
                int whole1 = (int)d1;
                int whole2 = (int)d2;

                if(furthest_first) return whole2 - whole1;
                return whole1 - whole2; //nearest lowest numbers
            }
        });
    }
    //----------------------------------------------------------------------------------
    private void sortByRating(List<POIRecord> realRecordArray, final boolean best_first)
    {
        // Ratings are truncated the same way, so 4.0 and 4.9 tie and keep their relative order
        // under the stable sort.
        if (realRecordArray.isEmpty()) return;
        
        Collections.sort(realRecordArray, new java.util.Comparator<POIRecord>()
        {
            @Override
            public int compare(POIRecord r1, POIRecord r2)
            {

                float r_a = r1.get_rating();
                float r_b = r2.get_rating();
                int whole_a = (int) r_a;
                int whole_b = (int) r_b;

                if (best_first)
                {
                    return whole_b - whole_a;
                }
                return whole_a - whole_b;
            }
        });

    }
    
    //----------------------------------------------------------------------------------
    private void sortRecords(List<POIRecord> list,String sort_Type){
        // An unrecognised label, including the empty string, leaves the list as fetched; a null
        // label would throw on toLowerCase.
        String sort = sort_Type;
        if(sort.toLowerCase().equals("oldest")){
            this.sortByTime(list, false);
        }
        else if(sort.toLowerCase().equals("newest")){
            this.sortByTime(list, true);
        }
        else if(sort.toLowerCase().equals("nearest")){
            this.sortByDistance(list, false);
        }
        else if(sort.toLowerCase().equals("furthest")){
            this.sortByDistance(list, true);
        }
        else if(sort.toLowerCase().equals("best")){
            this.sortByRating(list, true);
        }
        else if(sort.toLowerCase().equals("worse")){
            this.sortByRating(list, false);
        }
    }    
    
    //----------------------------------------------------------------------------------
    private void createListItems(DBHelperPOI db, String whatFilter, String sort_Type){
        // With no database it returns before clearing mRecordArray and the photo total.
        if(db == null)return;

        this.mRecordArray.clear();
        this.listModel.clear();
        this.totalPhotoBytes = 0;
        if(db != null && this.filterCheckBox.isSelected()){
            List<POIRecord> list_of_records = db.getAllReportRecordsByCat(whatFilter);
            LatLng userLatLng = new LatLng(latitude, longitude);
            // Distances are added before sorting, so the Nearest and Furthest comparators have
            // values to compare.
            POIUtils.addDistancesToRecords(list_of_records, userLatLng);
            this.sortRecords(list_of_records,sort_Type);

            for(POIRecord item:list_of_records){
                this.mRecordArray.add(item);
                this.listModel.addElement(item);
                long bytes = photoBytes(item);
                this.totalPhotoBytes += bytes;
            }

        }
    }
    
    //----------------------------------------------------------------------------------
    private void createListItems(DBHelperPOI db, String sort_Type){
        // Unfiltered counterpart: loads all records with the same distance, sort and fill steps.
        this.mRecordArray.clear();
        this.listModel.clear();
        if(db != null){
            this.totalPhotoBytes = 0;
            List<POIRecord> list_of_records = db.getAllReportRecords();
            LatLng userLatLng = new LatLng(latitude, longitude);
            POIUtils.addDistancesToRecords(list_of_records, userLatLng);
            this.sortRecords(list_of_records, sort_Type);

            for(POIRecord item:list_of_records){
                this.listModel.addElement(item);
                this.mRecordArray.add(item);
                long bytes = photoBytes(item);
                this.totalPhotoBytes += bytes;
            }
        }
    }
    //----------------------------------------------------------------------------------
    private void initCategories(){
        loadWhatTypes();
    }
    //------------------------------------------------------------------
    final void loadWhatTypes(){
        // Without a database the combo keeps its current items; an empty category list leaves the
        // combo empty.
        if(this.db == null)return;
        ArrayList<String> list = db.getReportCategories();
        whatComboBox.removeAllItems();
        if( list.isEmpty() )return;

        // Sorts the categories ignoring case, so bench, Cafe and park appear in that order rather
        // than Cafe, bench, park.
        Collections.sort(list,new java.util.Comparator<String>(){
            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });

        for(String s:list){
            this.whatComboBox.addItem(s);
        }
    }
    
    /**
     * The Boolean is unboxed on this call, so passing null throws NullPointerException.
     */
    public void export_collection(Boolean selected_only, String archive_path){
          handle_export_collection(selected_only, archive_path);
    }    
    
     //-----------------------------------------------------------------------------------------------------------------
     public boolean check_if_records_selected(){
        // True when at least one record is highlighted; the delete action and callers deciding on
        // a selected-only export rely on it.
        List<POIRecord> pr_list = recordList.getSelectedValuesList();
        int selected_count = pr_list.size();
        
        if( selected_count == 0){
            return false;
        }
    
        return true;
    }
        
        //=========================================================================================
        
       // Export either the selected records or all listed records ----------------
        protected void handle_export_collection( boolean selected_only, String archive_path){
            
             // Selected-only mode collects the ids of the highlighted records in list order;
             // otherwise it uses every id currently listed in mRecordArray.
             if(selected_only){
               
                ArrayList<Integer> record_ids = new ArrayList<>();
                List<POIRecord> pr_list = recordList.getSelectedValuesList();
                for( POIRecord r : pr_list ){
                    int id = r.get_id();
                    record_ids.add(id);
                    
                }
                
                // The ids, database and archive path go to a new PCExportArchiveActivity, and the
                // object is not kept.
                new PCExportArchiveActivity(record_ids, db, archive_path);
                
                
            }else{ //---------------------all
                
                 ArrayList<Integer> record_ids = new ArrayList<>();
                        
                for( POIRecord r : mRecordArray ){
                    int id = r.get_id();
                    record_ids.add(id);
                }
                
                new PCExportArchiveActivity(record_ids, db, archive_path);
            }
        }
        
        //=================================================================================================================
        
   
        
   
    //-----------------------------------------------------------------------------------
    private javax.swing.JMenuItem deleteMenuItem;
    /**
     * Its state decides whether redo_record_list takes the category-filtered path.
     */
    private javax.swing.JCheckBox filterCheckBox;
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JList<POIRecord> recordList;
    private javax.swing.JScrollPane scrollPane;
    /**
     * Raw combo types; callers read selections through getSelectedItem().toString().
     */
    private javax.swing.JComboBox sortComboBox;
    private javax.swing.JLabel sortLabel;
    private javax.swing.JComboBox whatComboBox;
    
}
