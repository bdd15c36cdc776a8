/*
 * Plain holder for one event record: flag, start and end date and time, and location, all kept as
 * strings. Each value can be read or written directly through its public field or through the
 * matching getter and setter.
 */
package my.org.welrono.mca_mobile;

public class Data {
   /**
    * Fields are public and start out null, so callers may bypass the accessors and must expect
    * null for any value never set.
    */
   public String Flag;
   public String StartDate;
   public String StartTime;
   public String EndDate;
   public String EndTime;
   public String Location;

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }
}
