/*
 * Holds one review of an establishment: rating value, comment text, author ids and names, a date
 * string, and display extras such as list position, photo and UUID. The two constructors fill
 * different subsets of fields. One builds a display entry with a position, a single name and a
 * photo. The other carries user and establishment ids with first and last names. Fields not passed
 * stay null, and no values are validated.
 */
package net.caldatia.Common.Data;

public class Opinion {
    private Long Id;
    private Long Valoracion;
    private String Comentario;
    private Long Usuario;
    private Long idEst;
    private String Fecha;
    private String firstname;
    private String lastname;
    private String Nombre;
    private Integer position;
    private String UUID;
    private String photo;

    public Opinion () {}

    /**
     * Id is passed as an Integer and widened to Long, so a null Id throws NullPointerException
     * from longValue(). Usuario, idEst, firstname, lastname and UUID stay null.
     */
    public Opinion (Integer position, Integer Id, String comentario, Long Valoracion, String Nombre, String fecha, String photo) {
        this.Id = Id.longValue();
        this.Comentario = comentario;
        this.Valoracion = Valoracion;
        this.Nombre = Nombre;
        this.position = position;
        this.Fecha = fecha;
        this.photo = photo;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public Long getValoracion() {
        return Valoracion;
    }

    public void setValoracion(Long valoracion) {
        Valoracion = valoracion;
    }

    public String getComentario() {
        return Comentario;
    }

    public void setComentario(String comentario) {
        Comentario = comentario;
    }

    public Long getUsuario() {
        return Usuario;
    }

    public void setUsuario(Long usuario) {
        Usuario = usuario;
    }

    public Long getIdEst() {
        return idEst;
    }

    public void setIdEst(Long idEst) {
        this.idEst = idEst;
    }

    public String getFecha() {
        return Fecha;
    }

    /**
     * The date is stored as given, with no parsing or format check.
     */
    public void setFecha(String date) {
        this.Fecha = date;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Full-record variant: Nombre, position, UUID and photo stay null.
     */
    public Opinion(Long id, Long valoracion, String comentario, Long usuario, Long idEst, String fecha, String firstname, String lastname) {
        Id = id;
        Valoracion = valoracion;
        Comentario = comentario;
        Usuario = usuario;
        this.idEst = idEst;
        Fecha = fecha;
        this.firstname = firstname;
        this.lastname = lastname;
    }
}
