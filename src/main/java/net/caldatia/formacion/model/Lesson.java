/*
 * Lesson extends LessonBasic with a course id, a template, child lessons, the enclosing
 * CourseBasic and next/prev strings, mapped to JSON with unknown properties ignored and nulls
 * omitted. The enrolled flag is not stored here but forwarded to partOf, so partOf must be set
 * before isEnrolled or setEnrolled is called, or they throw. course is read from JSON but left out
 * of output.
 */
package net.caldatia.formacion.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Lesson extends LessonBasic {
    
    private Long course;
    private String template;
    private List<LessonBasic> lessons;

    public List<LessonBasic> getLessons() {
        return lessons;
    }

    public void setLessons(List<LessonBasic> lessons) {
        this.lessons = lessons;
    }
    
    private CourseBasic partOf;
    String next, prev;
    
    /**
     * Hidden from JSON output; the value comes from partOf, so lessons sharing one CourseBasic
     * object see the same flag.
     */
    @JsonIgnore
    public boolean isEnrolled() {
        return partOf.isEnrolled();
    }

    /**
     * Takes enrolled from JSON input and writes it into partOf; throws NullPointerException if
     * partOf is still null at that point.
     */
    @JsonProperty
    public void setEnrolled(boolean enrolled) {
        partOf.setEnrolled(enrolled);
    }

    @JsonIgnore
    public Long getCourse() {
        return course;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    @JsonProperty
    public void setCourse(Long course) {
        this.course = course;
    }

    public CourseBasic getPartOf() {
        return partOf;
    }

    public void setPartOf(CourseBasic partOf) {
        this.partOf = partOf;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrev() {
        return prev;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    /**
     * Compares only the fields declared here; LessonBasic's fields are not checked, so two lessons
     * differing only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Lesson lesson = (Lesson) o;
        return Objects.equals(course, lesson.course) && Objects.equals(template, lesson.template) && Objects.equals(lessons, lesson.lessons) && Objects.equals(next, lesson.next) && Objects.equals(prev, lesson.prev) && Objects.equals(partOf, lesson.partOf);
    }

    /**
     * Hashes the same six fields equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(course, template, lessons, next, prev, partOf);
    }
}
