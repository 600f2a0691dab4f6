/*
 * Serializable wrapper for a single int team_id, which reads 0 until set.
 */
package gozo.com.common;

import java.io.Serializable;

public class Teamdata implements Serializable {


    int team_id;

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }
}
