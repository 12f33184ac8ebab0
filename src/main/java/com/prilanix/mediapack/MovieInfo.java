package com.prilanix.mediapack;

public class MovieInfo {
    private long ordinal=0;

    /**
     * Title is the name of the image which
     * is the name of the movie
     */
    private String title="-";

    /**
     * Image path on external storage, it is /Android/data/com.prilanix.mediapack/cache/movieimg/{image name}.jpg
     */
    private String imagePath="-";

    /**
     * Genre of movie
     */
    private String  genre="-";

    /**
     * Name of the movie
     */
    private String  name="-";

    /**
     * Quality of movie
     */
    private String quality="-";

    /**
     * Size of the video file
     */
    private String size="-";

    /**
     * Length of the movie
     */
    private String duration="-";

    /**
     * Stars line of the movie
     */
    private String rating="-";

    /**
     * Description of movie
     */
    private String description="-";

    /**
     * Synopsis of the movie
     */
    private String synopsis="-";


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setDescription(String description){
        this.description=description;
    }








}
