/*
 * Holds one show entry as a mutable record. It can be built empty and filled through setters, or
 * filled in one call by the positional constructor. Each field has a plain getter and setter that
 * store or return the value exactly as given, with no checks or conversion. Most values, including
 * dates, durations, ratings and sizes, are kept as text, so any parsing or ordering is left to
 * callers.
 */
package partner.otm.sim.app.simotm;

/**
 * Fields are package-private, so code in the same package can read or write them directly and
 * bypass the accessors.
 */
public class ShowData {
    /**
     * _id is a primitive int, so a record whose id was never set reads as 0, not null.
     */
    int _id;
    String showtype;
    String mediatype;
    String language;
    String name;
    String description;
    String postersmall;
    String posterlarge;
    /**
     * Kept as a String with no parsing here; its format is whatever the source supplied, and date
     * comparisons must be done by the caller.
     */
    String archivedate;
    String videourl;
    /**
     * Text, not a number, so sorting or summing durations needs parsing by the caller.
     */
    String showduration;
    String showdate;
    String showyear;
    /**
     * Also text, so ordering by rating compares strings unless the caller converts them.
     */
    String rating;
    String whistle;
    String tweets;
    String certificate;
    String realityshow;
    /**
     * Defaults to 0 when unset; channelName below is a separate value that the full constructor
     * never fills.
     */
    int channelid;
    String voting;
    String votingtype;
    String votingcode;
    String votingnumber;
    /**
     * Not assigned by either constructor, so it stays null until setYouttubecode is called.
     */
    String youttubecode;
    String channelName;
    /**
     * Capitalised, unlike the other fields, so setEpisodeNo can assign it without this because its
     * parameter differs in case.
     */
    int EpisodeNo;
    String savePath;
    String status;
    /**
     * Primitive int that the full constructor takes between votingnumber and status.
     */
    int recordversion;
    String createdby;
    String creationdate;
    String lastupdatedby;
    String lastupdationdate;
    String thumbNail;
    String videosize;
    String courtesy;
    /**
     * A boxed Boolean that starts as null in both constructors. Unboxing getSelected() in a
     * condition throws NullPointerException until setSelected has given it a value.
     */
    Boolean selected;
    String playkey;
    String watched;
    int viewtime;
    /**
     * Left at 0 by both constructors; only setPrice changes it.
     */
    int price;


    /**
     * Leaves every reference field null and every int 0, for callers that fill the record through
     * setters.
     */
    public ShowData() {
    }

    /**
     * Arguments are matched by position, and nearly all are Strings, so swapping two of them still
     * compiles. videosize is the 26th argument, between status and createdby, while thumbNail is
     * the last. Ten fields stay at their defaults: youttubecode, channelName, EpisodeNo, savePath,
     * courtesy, selected, playkey, watched, viewtime and price.
     */
    public ShowData(int _id, String showtype, String mediatype, String language, String name, String description, String postersmall, String posterlarge, String archivedate, String videourl, String showduration, String showdate, String showyear, String rating, String whistle, String tweets, String certificate, String realityshow, int channelid, String voting, String votingtype, String votingcode, String votingnumber, int recordversion, String status, String videosize, String createdby, String creationdate, String lastupdatedby, String lastupdationdate, String thumbNail) {
        this._id = _id;
        this.showtype = showtype;
        this.mediatype = mediatype;
        this.language = language;
        this.name = name;
        this.description = description;
        this.postersmall = postersmall;
        this.posterlarge = posterlarge;
        this.archivedate = archivedate;
        this.videourl = videourl;
        this.showduration = showduration;
        this.showdate = showdate;
        this.showyear = showyear;
        this.rating = rating;
        this.whistle = whistle;
        this.tweets = tweets;
        this.certificate = certificate;
        this.realityshow = realityshow;
        this.channelid = channelid;
        this.voting = voting;
        this.votingtype = votingtype;
        this.votingcode = votingcode;
        this.votingnumber = votingnumber;
        this.recordversion = recordversion;
        this.status = status;
        this.createdby = createdby;
        this.creationdate = creationdate;
        this.lastupdatedby = lastupdatedby;
        this.lastupdationdate = lastupdationdate;
        this.thumbNail = thumbNail;
        // Assigned last although passed before createdby; the order of assignments has no effect
        // on the result.
        this.videosize = videosize;
    }

    public int get_id() {
        return _id;
    }

    /**
     * Accepts any int, including 0 or negative values; no uniqueness is enforced here.
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores null as readily as text; nothing here rejects empty names.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPostersmall() {
        return postersmall;
    }

    public void setPostersmall(String postersmall) {
        this.postersmall = postersmall;
    }

    public String getPosterlarge() {
        return posterlarge;
    }

    public void setPosterlarge(String posterlarge) {
        this.posterlarge = posterlarge;
    }

    public String getArchivedate() {
        return archivedate;
    }

    public void setArchivedate(String archivedate) {
        this.archivedate = archivedate;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getShowduration() {
        return showduration;
    }

    public void setShowduration(String showduration) {
        this.showduration = showduration;
    }

    public String getShowdate() {
        return showdate;
    }

    public void setShowdate(String showdate) {
        this.showdate = showdate;
    }

    public String getShowyear() {
        return showyear;
    }

    public void setShowyear(String showyear) {
        this.showyear = showyear;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getWhistle() {
        return whistle;
    }

    public void setWhistle(String whistle) {
        this.whistle = whistle;
    }

    public String getTweets() {
        return tweets;
    }

    public void setTweets(String tweets) {
        this.tweets = tweets;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public String getLastupdatedby() {
        return lastupdatedby;
    }

    public void setLastupdatedby(String lastupdatedby) {
        this.lastupdatedby = lastupdatedby;
    }

    public String getLastupdationdate() {
        return lastupdationdate;
    }

    public void setLastupdationdate(String lastupdationdate) {
        this.lastupdationdate = lastupdationdate;
    }

    /**
     * Returns 0 when the record was built with the no-argument constructor and never updated.
     */
    public int getRecordversion() {
        return recordversion;
    }

    public void setRecordversion(int recordversion) {
        this.recordversion = recordversion;
    }

    public String getRealityshow() {
        return realityshow;
    }

    public void setRealityshow(String realityshow) {
        this.realityshow = realityshow;
    }

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public String getVoting() {
        return voting;
    }

    public void setVoting(String voting) {
        this.voting = voting;
    }

    public String getVotingtype() {
        return votingtype;
    }

    public void setVotingtype(String votingtype) {
        this.votingtype = votingtype;
    }

    public String getVotingcode() {
        return votingcode;
    }

    public void setVotingcode(String votingcode) {
        this.votingcode = votingcode;
    }

    public String getVotingnumber() {
        return votingnumber;
    }

    public void setVotingnumber(String votingnumber) {
        this.votingnumber = votingnumber;
    }

    public String getYouttubecode() {
        return youttubecode;
    }

    public void setYouttubecode(String youttubecode) {
        this.youttubecode = youttubecode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getEpisodeNo() {
        return EpisodeNo;
    }

    public void setEpisodeNo(int episodeNo) {
        EpisodeNo = episodeNo;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

    public String getCourtesy() {
        return courtesy;
    }

    public void setCourtesy(String courtesy) {
        this.courtesy = courtesy;
    }

    /**
     * May return null, so callers that need a boolean must check for null before unboxing.
     */
    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getVideosize() {
        return videosize;
    }

    public void setVideosize(String videosize) {
        this.videosize = videosize;
    }

    /**
     * Returns 0 unless setPrice was called, since neither constructor sets it.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPlaykey() {
        return playkey;
    }

    public void setPlaykey(String playkey) {
        this.playkey = playkey;
    }

    /**
     * Returns 0 unless setViewtime was called.
     */
    public int getViewtime() {
        return viewtime;
    }

    public void setViewtime(int viewtime) {
        this.viewtime = viewtime;
    }

    /**
     * A String, not a boolean, and null until setWatched is called; its meaning depends entirely
     * on what callers store.
     */
    public String getWatched() {
        return watched;
    }

    public void setWatched(String watched) {
        this.watched = watched;
    }
}
