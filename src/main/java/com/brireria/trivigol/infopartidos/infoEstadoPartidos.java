/*
 * Plain holder for one match, with one String field per feed tag, each written by its setter and
 * null until set. Nothing here parses or checks the text, so values such as year, hour or minute
 * stay as received and any conversion is left to the reader.
 */
package com.brireria.trivigol.infopartidos;

/**
 * Holds one match of the results feed, as RssHandlerInfoPartidos fills it: one String per tag.
 */
public class infoEstadoPartidos {

	/**
	 * Setter names are camelCase forms of these snake_case fields; for example, setIdMatches
	 * writes id_matches and setLiveMinute writes live_minute.
	 */
	private String id;
	private String id_matches;
	private String round;
	private String local;
	private String visitor;
	private String competition_name;
	private String league_id;
	private String team1;
	private String team2;
	private String numc;
	private String year;
	private String playoffs;
	private String group_code;
	private String coef;
	private String cflag;
	private String local_shield;
	private String visitor_shield;
	/**
	 * Date, hour and minute arrive as three separate tags and are stored separately, so nothing
	 * here combines them into one time.
	 */
	private String date;
	private String hour;
	private String minute;
	private String result;
	private String live_minute;
	private String status;
	private String channels;

	/**
	 * Setters overwrite without checks, so calling one twice keeps the last value.
	 */
	public void setId(String valor) {
		id = valor;
	}

	public void setIdMatches(String valor) {
		id_matches = valor;
	}

	public void setRound(String valor) {
		round = valor;
	}

	public void setLocal(String valor) {
		local = valor;
	}

	public void setVisitor(String valor) {
		visitor = valor;
	}

	public void setCompetitionName(String valor) {
		competition_name = valor;
	}

	public void setLeagueId(String valor) {
		league_id = valor;
	}

	public void setTeam1(String valor) {
		team1 = valor;
	}

	public void setTeam2(String valor) {
		team2 = valor;
	}

	public void setNumc(String valor) {
		numc = valor;
	}

	public void setYear(String valor) {
		year = valor;
	}

	public void setPlayoffs(String valor) {
		playoffs = valor;
	}

	public void setGroupCode(String valor) {
		group_code = valor;
	}

	public void setCoef(String valor) {
		coef = valor;
	}

	public void setCflag(String valor) {
		cflag = valor;
	}

	public void setLocalShield(String valor) {
		local_shield = valor;
	}

	public void setVisitorShield(String valor) {
		visitor_shield = valor;
	}

	public void setDate(String valor) {
		date = valor;
	}

	public void setHour(String valor) {
		hour = valor;
	}

	public void setMinute(String valor) {
		minute = valor;
	}

	public void setResult(String valor) {
		result = valor;
	}

	public void setLiveMinute(String valor) {
		live_minute = valor;
	}

	public void setStatus(String valor) {
		status = valor;
	}

	public void setChannels(String valor) {
		channels = valor;
	}
}
