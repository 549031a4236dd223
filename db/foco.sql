CREATE DATABASE IF NOT EXISTS foco;
USE foco;

CREATE TABLE IF NOT EXISTS SIS_Categoria_Fonos (
    color INT,
    tipo_contacto_query VARCHAR(255),
    dias INT,
    cond1 INT,
    cant1 INT,
    logica INT,
    cond2 INT,
    cant2 INT,
    w INT,
    proceso INT,
    sel INT,
    mundo INT,
    prioridad INT
);

CREATE TABLE IF NOT EXISTS Persona (
    Rut INT
);

CREATE TABLE IF NOT EXISTS fono_cob (
    Rut INT,
    formato_subtel INT,
    color INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS gestion_ult_semestre (
    rut_cliente INT,
    fono_discado INT,
    fecha_gestion DATE,
    tipo_contacto VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS mensajes (
    mensaje VARCHAR(255),
    tiempo_ejecucion BIGINT
);

CREATE TABLE IF NOT EXISTS SIS_Procesos (
    numero INT
);
