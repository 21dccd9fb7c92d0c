/*
 * Plain mutable holder for one match record, with every field a String. Callers fill it through
 * the setters and read it back through the getters. No method checks or converts what it stores.
 */
package com.brireria.trivigol.infopartidos;

public class infoQuinielas {

    /**
     * Every field starts as null, and the no-argument constructor sets none of them. A getter
     * returns null until its matching setter has run.
     */
    private String id;
    /**
     * The underscore field names differ from the accessor names. For example, id_pos is reached
     * through getIdPos and setIdPos, and team1_name through getTeam1Name.
     */
    private String id_pos;
    private String team1_name;
    private String team2_name;
    private String r1;
    private String r2;
    private String shedule;
    private String league_id;
    /**
     * Numeric-looking values such as year and league_id are kept as text. Callers must parse them
     * before doing any arithmetic or comparison.
     */
    private String year;
    private String basealias1;
    private String basealias2;
    private String url;
    private String result;
    private String result_player;
    private String win1;
    private String winX;
    private String win2;
    private String extra;
    public infoQuinielas(){

    }

    public String getId() {
        return id;
    }

    public String getIdPos() {
        return id_pos;
    }

    public String getTeam1Name() {
        return team1_name;
    }

    public String getTeam2Name() {
        return team2_name;
    }

    public String getR1() {
        return r1;
    }

    public String getR2() {
        return r2;
    }

    /**
     * The accessor keeps the field's spelling, so callers must use getShedule and setShedule
     * exactly as written.
     */
    public String getShedule() {
        return shedule;
    }

    public String getExtra() {
        return extra;
    }

    public String getYear() {
        return year;
    }

    public String getLeagueId(){
        return league_id;
    }
    public String getBasealias1() {
        return basealias1;
    }

    public String getBasealias2() {
        return basealias2;
    }
    public String getUrl() {
        return url;
    }

    public String getResult() {
        return result;
    }
    public String getResultPlayer() {
        return result_player;
    }

    public String getWin1() {
        return win1;
    }

    public String getWinX() {
        return winX;
    }

    public String getWin2() {
        return win2;
    }


    /**
     * Each setter stores the given reference as-is, without trimming or validation. Passing null
     * clears the field back to its initial state.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIdPos(String idPos) {
        this.id_pos = idPos;
    }

    public void setTeam1Name(String team1Name) {
        this.team1_name = team1Name;
    }

    public void setTeam2Name(String team2Name) {
        this.team2_name = team2Name;
    }

    public void setR1(String r1) {
        this.r1 = r1;
    }

    public void setR2(String r2) {
        this.r2 = r2;
    }

    public void setShedule(String shedule) {
        this.shedule = shedule;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Writes league_id, which getLeagueId returns unchanged.
     */
    public void setLeagueId(String leagueId) {        this.league_id = leagueId;    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setBasealias1(String basealias1) {
        this.basealias1 = basealias1;
    }

    public void setBasealias2(String basealias2) {
        this.basealias2 = basealias2;
    }
    public void setUrl(String url) {        this.url = url;    }

    public void setResult(String result) {        this.result = result;    }
    public void setResultPlayer(String resultPlayer) {        this.result_player = resultPlayer;    }

    public void setWin1(String win1) {
        this.win1 = win1;
    }

    public void setWinX(String winX) {
        this.winX = winX;
    }

    public void setWin2(String win2) {
        this.win2 = win2;
    }
}
