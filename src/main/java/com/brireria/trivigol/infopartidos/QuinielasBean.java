/*
 * Holds one match row as strings, plus three flags for the user's "1", "x" or "2" pick.
 * QuinielasAdapter reads every field to fill a row. It writes only the three flags, both from its
 * click listeners and when it seeds a pick from the saved player result. The bean itself does not
 * keep the flags exclusive; the adapter's listeners clear the other two whenever one is set.
 * Fields start as null strings and false flags until the setters are called.
 */
package com.brireria.trivigol.infopartidos;

public class QuinielasBean
{
    private String id;
    private String id_pos;
    private String team1_name;
    private String team2_name;
    private String r1;
    private String r2;
    private String shedule;
    private String extra;
    private String league_id;
    private String year;
    private String basealias1;
    private String basealias2;
    private String url;
    private String result;
    /**
     * The adapter compares this with "", "1", lowercase "x" and "2", so it must be non-null before
     * a row is drawn. Any other value is shown but selects no box.
     */
    private String result_player;
    /**
     * Counts stored as text. The adapter reads an empty string as zero and parses any other value
     * as an int, so these three must be non-null and either empty or numeric.
     */
    private String win1;
    private String winX;
    private String win2;
    /**
     * These three start false. The adapter sets at most one of them true at a time; a caller
     * setting them directly can make more than one true.
     */
    private boolean selectedcheck1;
    private boolean selectedcheckx;
    private boolean selectedcheck2;

    public String getId()
    {
        return id;
    }

    public String getIdPos()
    {
        return id_pos;
    }

    public String getTeam1Name()
    {
        return team1_name;
    }

    public String getTeam2Name()
    {
        return team2_name;
    }

    public String getR1()
    {
        return r1;
    }

    public String getR2()
    {
        return r2;
    }

    public String getShedule()
    {
        return shedule;
    }

    public String getExtra()
    {
        return extra;
    }

    public String getYear()
    {
        return year;
    }

    public String getLeagueId()
    {
        return league_id;
    }

    public String getBasealias1()
    {
        return basealias1;
    }

    public String getBasealias2()
    {
        return basealias2;
    }
    public String getUrl()
    {
        return url;
    }

    public String getResult()
    {
        return result;
    }

    /**
     * The adapter shows this value and may turn it into a checked box when no flag is set yet.
     */
    public String getResultPlayer()
    {
        return result_player;
    }

    public String getWin1()
    {
        return win1;
    }

    public String getWinX()
    {
        return winX;
    }

    public String getWin2()
    {
        return win2;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIdPos(String idPos)
    {
        this.id_pos = idPos;
    }

    public void setTeam1Name(String team1Name)
    {
        this.team1_name = team1Name;
    }

    public void setTeam2Name(String team2Name)
    {
        this.team2_name = team2Name;
    }

    public void setR1(String r1)
    {
        this.r1 = r1;
    }

    public void setR2(String r2)
    {
        this.r2 = r2;
    }

    public void setShedule(String shedule)
    {
        this.shedule = shedule;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    public void setLeagueId(String leagueId)
    {
        this.league_id = leagueId;
    }

    public void setYear(String year)
    {
        this.year = year;
    }

    public void setBasealias1(String basealias1)
    {
        this.basealias1 = basealias1;
    }

    public void setBasealias2(String basealias2)
    {
        this.basealias2 = basealias2;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public void setResultPlayer(String resultPlayer)
    {
        this.result_player = resultPlayer;
    }

    public void setWin1(String win1)
    {
        this.win1 = win1;
    }

    public void setWinX(String winX)
    {
        this.winX = winX;
    }

    public void setWin2(String win2)
    {
        this.win2 = win2;
    }

    public boolean isSelectedCheck1()
    {
        return selectedcheck1;
    }

    /**
     * Sets only this flag; the other two are left as they are, so exclusivity depends on the
     * caller.
     */
    public void setSelectedCheck1(boolean selectedcheck1)
    {
        this.selectedcheck1 = selectedcheck1;
    }

    public boolean isSelectedCheckX()
    {
        return selectedcheckx;
    }

    public void setSelectedCheckX(boolean selectedcheckx)
    {
        this.selectedcheckx = selectedcheckx;
    }

    public boolean isSelectedCheck2()
    {
        return selectedcheck2;
    }

    public void setSelectedCheck2(boolean selectedcheck2)
    {
        this.selectedcheck2 = selectedcheck2;
    }
}
