package sg.vallavio.views.program;

/** Defines the possible program template type. */
public enum TemplateType {
    /** Topic of the day programs. */
     Topic_of_day,
    /** Gallery programs. */
     Gallery,
    
    /** Chart data. */
    Chart;
}
