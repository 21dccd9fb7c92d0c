/*
 * Turns a list of match rows, each a map of string fields, into list rows showing the teams, the
 * competition, the score or kickoff time, the status, both team shields, the user's own predicted
 * score, the average prediction and the spread of 1/X/2 votes. getView reuses a recycled row view
 * when one is passed in and otherwise inflates a new one. It then looks up every child view and
 * rewrites it from the map at that position. The status field decides whether the score line holds
 * the kickoff time or the result, and sets the status label and its colour. The win1, winX and
 * win2 counts drive three progress bars that share one maximum, and three truncated percentages.
 */
package com.brireria.trivigol.infopartidos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireria.trivigol.R;
import com.brireria.trivigol.listview.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Backs a ListView from the list passed in, which is kept by reference; getCount and getView read
 * it on each call, so changes to that list show up the next time the view asks for rows.
 */
public class LazyAdapterPartidos extends BaseAdapter{

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so every adapter instance shares one inflater; each constructor call replaces it
     * with one from its own activity.
     */
    private static LayoutInflater inflater=null;
    /**
     * Two separate loaders, one for home shields and one for visitor shields, both built on the
     * application context rather than the activity.
     */
    public ImageLoader imageLoader;
    public ImageLoader imageLoader2; 

    public LazyAdapterPartidos(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        imageLoader2=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the row map; getItemId does the same, so an id only matches
     * a row for as long as the list order stays unchanged.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row is reused as is; every child is still looked up and overwritten below, so
        // no per-row holder is kept.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_row_resultados, null);

        
        	TextView txtId = (TextView) vi.findViewById(R.id.id);
            TextView txtCompetiotionName = (TextView) vi.findViewById(R.id.textCompetiotionName);
            TextView txtNameLocal = (TextView) vi.findViewById(R.id.nameLocal);
            TextView txtNameVisitante = (TextView) vi.findViewById(R.id.nameVisitante);
            TextView txtResultados = (TextView) vi.findViewById(R.id.resultados);
            TextView txtStatus = (TextView) vi.findViewById(R.id.status);
            TextView txtIdMatch = (TextView) vi.findViewById(R.id.idMatch);
            TextView txtMostrarPronostico = (TextView) vi.findViewById(R.id.textMostrarPronostico);
            TextView txtPronostico = (TextView) vi.findViewById(R.id.textPronostico);
            TextView txtMediaPronostico = (TextView) vi.findViewById(R.id.textMediaPronostico);
            ImageView thumb_local = (ImageView) vi.findViewById(R.id.local_image); 
            ImageView thumb_visitante = (ImageView) vi.findViewById(R.id.local_visitante);
            ProgressBar ProgressBar1 = (ProgressBar) vi.findViewById(R.id.progressbar1);
            ProgressBar ProgressBarX = (ProgressBar) vi.findViewById(R.id.progressbarX);
            ProgressBar ProgressBar2 = (ProgressBar) vi.findViewById(R.id.progressbar2);
            TextView txtProLocalGoal = (TextView) vi.findViewById(R.id.textProLocalGoal);
            TextView txtProVisitorGoal = (TextView) vi.findViewById(R.id.textProVisitorGoal);
            TextView txtPorcentajeWin1 = (TextView) vi.findViewById(R.id.textPorcentajeWin1);
            TextView txtPorcentajeWinX = (TextView) vi.findViewById(R.id.textPorcentajeWinX);
            TextView txtPorcentajeWin2 = (TextView) vi.findViewById(R.id.textPorcentajeWin2);
            
            
            // Each field below is read from this map by key, and a key that is absent yields null.
            HashMap<String, String> fila = data.get(position);
            
            
            
            String id = fila.get("id");
        	String id_match = fila.get("id_match");
        	String year = fila.get("year"); 
        	String groupo = fila.get("groupo");
        	String round = fila.get("round");
        	String local = fila.get("local");
        	String visitor = fila.get("visitor");
        	String team1 = fila.get("team1");
        	String team2 = fila.get("team2");
        	String numc = fila.get("numc");
        	String competition_name = fila.get("competition_name");
        	String playoffs = fila.get("playoffs");
        	String groupCode = fila.get("group_code");
        	String coef = fila.get("coef");
        	String localShield = fila.get("local_shield");
            String visitorShield = fila.get("visitor_shield");
            String schedule = fila.get("schedule");
            String date = fila.get("date");
            String hour = fila.get("hour");
            String minute = fila.get("minute");
            String localGoals = fila.get("local_goals");
            String visitorGoals = fila.get("visitor_goals");
            String result = fila.get("result");
            String live_minute = fila.get("live_minute");
            String status = fila.get("status");
            String channels = fila.get("channels");
            String pro_local_goals = fila.get("pro_local_goals");
            String pro_visitor_goals = fila.get("pro_visitor_goals");
            String pro_media_resultado = fila.get("pro_media_resultado");
            String win1 = fila.get("win1");
            String winX = fila.get("winX");
            String win2 = fila.get("win2");
            
            
            // Empty vote counts become "0" so the Integer.parseInt calls below do not throw
            // NumberFormatException on an empty string.
            if (win1.equals("")){
            	win1 = "0";
            }
            if (winX.equals("")){
            	winX = "0";
            }
            if (win2.equals("")){
            	win2 = "0";
            }
            
            // When both predicted goals are empty this is exactly "-", which is tested below to
            // mean no prediction yet; "2" and "1" give "2-1".
            String pronostico = pro_local_goals +"-"+ pro_visitor_goals;
    		
          
    	 	txtId.setText(id);
    	 	txtIdMatch.setText(id_match);
            txtNameLocal.setText(local);
            txtNameVisitante.setText(visitor);
       	 	txtCompetiotionName.setText(competition_name);
      
      	 	// Status codes: "-1" shows the kickoff time as hour:minute with "Sin jugar", "0" shows
      	 	// the live result with the live minute, "1" shows the final result and "2" shows the
      	 	// kickoff time with "Cancelado". Any other value sets neither txtResultados nor
      	 	// txtStatus, so a recycled row keeps the text of the row it last showed.
      	 	if (status.equals("-1")){
      	 		
      	 		txtResultados.setText(hour+":"+minute);
      	 	
    	 		txtStatus.setText("Sin jugar");
    	 		txtStatus.setTextColor(Color.parseColor("#ECECEC"));
      	 	}
      	 	else if (status.equals("0")){
      	 		Log.w(" Depuracion Trivigol", "Status partido 0");
      	 		txtResultados.setText(result);
      	 		
    	 		txtStatus.setText("En juego" + live_minute + "'");
    	 		txtStatus.setTextColor(Color.GREEN);
      	 	} 
      	 	else if (status.equals("1")){
    	 		
    	 		txtResultados.setText(result);
    	 		txtStatus.setText("Finalizado");
    	 		txtStatus.setTextColor(Color.RED);
    	 	}
    	 	else if (status.equals("2")){
      	 		
    	 		txtResultados.setText(hour+":"+minute);
    	 		txtStatus.setText("Cancelado");
    	 		txtStatus.setTextColor(Color.parseColor("#000000"));
    	 	}
      	 	
      	 	// Shields are fetched by URL from the same map fields read into localShield and
      	 	// visitorShield, each side through its own loader.
      	 	imageLoader.DisplayImage(fila.get("local_shield"), thumb_local);
      	 	imageLoader2.DisplayImage(fila.get("visitor_shield"), thumb_visitante);  	 	
      	 	
            if (pronostico.equals("-")){
            	txtMostrarPronostico.setText("Introduce un pronostico");
               	txtPronostico.setText("");
            } else{
            	
            	txtMostrarPronostico.setText("Tu pronostico:");
                txtPronostico.setText(pronostico);
            	
            }
            
            
            // All three bars share the total vote count as their maximum, so each bar's fill is
            // that outcome's share. For example, win1 3, winX 1 and win2 0 give a max of 4 with
            // fills of 3, 1 and 0; with no votes the max and all three progress values are 0.
            int win1Int = Integer.parseInt(win1);
            int winXInt = Integer.parseInt(winX);
            int win2Int = Integer.parseInt(win2);
            ProgressBar1.setMax(win1Int+winXInt+win2Int);
            ProgressBarX.setMax(win1Int+winXInt+win2Int);
            ProgressBar2.setMax(win1Int+winXInt+win2Int);
            ProgressBar1.setProgress(Integer.parseInt(win1));
            ProgressBarX.setProgress(Integer.parseInt(winX));
            ProgressBar2.setProgress(Integer.parseInt(win2));
            txtProLocalGoal.setText(pro_local_goals);
            txtProVisitorGoal.setText(pro_visitor_goals);
            
            // An empty average means nobody has predicted this match yet.
            if(pro_media_resultado.equals("")){
            	txtMediaPronostico.setText("Sin pronosticos");
            }else{
            	txtMediaPronostico.setText("Media pronosticos: "+pro_media_resultado);
            }
            
            
            // The percentage multiplies by 100 before the integer division, so it truncates and
            // the three may total under 100: votes of 1, 1 and 1 give 33% each. The zero-total
            // check keeps the division from throwing ArithmeticException.
            if((Integer.parseInt(win1)+Integer.parseInt(winX)+Integer.parseInt(win2)) !=0 ){
            	int TantoWin1 = (Integer.parseInt(win1)*100)/(Integer.parseInt(win1)+Integer.parseInt(winX)+Integer.parseInt(win2));
            	txtPorcentajeWin1.setText(Integer.toString(TantoWin1) + "%");
            }else{
            	txtPorcentajeWin1.setText("0%");
            }
            
        	// Same guard and truncation as for win1; votes of 3, 1 and 0 give 25% here.
        	if((Integer.parseInt(win1)+Integer.parseInt(winX)+Integer.parseInt(win2)) !=0 ){
            	int TantoWinX = (Integer.parseInt(winX)*100)/(Integer.parseInt(win1)+Integer.parseInt(winX)+Integer.parseInt(win2));
            	txtPorcentajeWinX.setText(Integer.toString(TantoWinX) + "%");
            }else{
            	txtPorcentajeWinX.setText("0%");
            }
        	
        	// Same guard again; votes of 3, 1 and 0 give 0% for the away side.
        	if((Integer.parseInt(win1)+Integer.parseInt(winX)+Integer.parseInt(win2)) !=0 ){
            	int TantoWin2 = (Integer.parseInt(win2)*100)/(Integer.parseInt(win1)+Integer.parseInt(winX)+Integer.parseInt(win2));
            	txtPorcentajeWin2.setText(Integer.toString(TantoWin2) + "%");
            }else{
            	txtPorcentajeWin2.setText("0%");
            }
        
        
        
        // When a view was passed in, that same view comes back, refilled for this position.
        return vi;
    }
    
    protected static class RowViewHolder {
        public TextView mTitle;
        public TextView mText;
    }
    
}
