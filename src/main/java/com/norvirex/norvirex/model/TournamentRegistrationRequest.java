/*
 * Every value is set once by the constructor, and this class offers no getter or setter to read or
 * change it afterwards.
 */
package com.norvirex.norvirex.model;

/**
 * Request body that creates a tournament (id 0) or updates one: its name, organiser, dates (ISO
 * with zone), ball type, innings per side and description, and whether players may contact the
 * organiser (1) or not (0).
 */
public class TournamentRegistrationRequest {

    private int tournamentId;
    private int tournamentInning;
    private String name;
    private String organizerName;
    private String countryCode;
    private String organizerMobile;
    private String toDate;
    private String fromDate;
    private String ballType;
    private String about;
    private int isActive;
    private int canContact;

    /**
     * Arguments are positional and toDate comes before fromDate, so a caller must pass the end
     * date first. Swapping the two still compiles because both are strings. No argument is
     * checked; each is stored exactly as given, including isActive.
     */
    public TournamentRegistrationRequest(int tournamentId, int tournamentInning, String name, String organizerName,
                                         String countryCode, String organizerMobile, String toDate, String fromDate,
                                         String ballType, String about, int isActive, int canContact) {
        this.tournamentId = tournamentId;
        this.tournamentInning = tournamentInning;
        this.name = name;
        this.organizerName = organizerName;
        this.countryCode = countryCode;
        this.organizerMobile = organizerMobile;
        this.toDate = toDate;
        this.fromDate = fromDate;
        this.ballType = ballType;
        this.about = about;
        this.isActive = isActive;
        this.canContact = canContact;
    }
}
